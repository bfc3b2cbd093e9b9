/*
 * Runs a swipe-to-flick board game for two sides of eight pieces each, inside an AndEngine scene
 * whose pieces are Box2D circle bodies. The engine calls onCreateEngineOptions, then
 * onCreateResources, then onCreateScene, which builds the physics world, GameLogic, the players,
 * the on-screen buttons and the start menu. A touch on a piece goes through onSceneTouchEvent or
 * onAreaTouched to pieceSelected. A later move or release goes to launchPiece, which hands a
 * TurnRecord to the local player whose turn it is and, in network games, to the data server. Board
 * resets take a snapshot of every piece under the engine lock (getStateAndRemove) and then rebuild
 * the board. A started game against the computer is written to preferences in onDestroy and read
 * back when START is chosen.
 */
package lv.pridatec.engsimple;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.opengl.GLES20;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.plus.PlusClient;
import com.google.android.gms.plus.PlusOneButton;
import com.google.android.gms.plus.PlusShare;

import java.net.InetAddress;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnAreaTouchListener;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.entity.util.FPSLogger;
import org.andengine.extension.physics.box2d.FixedStepPhysicsWorld;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.physics.box2d.util.Vector2Pool;
import org.andengine.input.sensor.acceleration.AccelerationData;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.IGameInterface;
import org.andengine.ui.activity.LayoutGameActivity;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;
import org.andengine.util.debug.Debug;

/**
 * The activity is its own listener for touches, menu clicks, accelerometer updates, Play services
 * connection callbacks and the share button, so all of that input lands in the methods below.
 */
public class SimpleActivity extends LayoutGameActivity implements IAccelerationListener, IOnSceneTouchListener,
		IOnAreaTouchListener, MenuScene.IOnMenuItemClickListener,
		GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener,
		View.OnClickListener {

	/**
	 * A fixed logical width; every x position in this class is in these 480-wide camera units.
	 */
	private static int CAMERA_WIDTH = 480;
	/**
	 * The starting value is replaced in onCreateEngineOptions with a height that fits the device's
	 * aspect ratio. The field is static, so a later instance starts from the value computed
	 * before.
	 */
	private static int CAMERA_HEIGHT = 720;

	// PHYSICS
	private static Rect BOARD = null;
	/**
	 * The arguments are density 1, elasticity 0.95 and friction 1. Every piece body shares this
	 * definition, so the pieces bounce off each other with little loss.
	 */
	private static final FixtureDef FIXTURE_DEF = PhysicsFactory.createFixtureDef(1, 0.95f, 1);

	/**
	 * Counts every addPiece call, including rebuilds after reload, and is used only for the debug
	 * log. It is never lowered.
	 */
	private int mFaceCount = 0;

	// ===========================================================
	// Fields
	// ===========================================================
	//Piece selected for launching
	private Sprite mTouchedSprite;
	/**
	 * The scene point where the current piece selection began; the swipe vector is measured from
	 * here, not from the piece's centre.
	 */
	private float mTouchX;
	private float mTouchY;

	/**
	 * Holds the peer-discovery thread while a network game is being set up. setNetParams drops it
	 * once a peer is found, and closeNetworkResources drops it on teardown.
	 */
	private NetSniffer mSniffer = null;
	/**
	 * Non-null only while a network game is connected. newGame and launchPiece test it before they
	 * send anything.
	 */
	public NetDataServer mNetDataServer = null;
	public InetAddress ownIP = null;
	public InetAddress foundPeer = null;
	/**
	 * Decides which seat is local in setNetParams and which side the human and network icons take
	 * in addNetSides.
	 */
	public boolean isServer = false;
	public SharedPreferences mPreferences = null;
	public AnimatedSprite whitePiece = null;
	public AnimatedSprite blackPiece = null;
	public Sprite humanSide = null;
	public Sprite netSide = null;
	/**
	 * Which side's turn indicator is lit (PLAYER_LEFT or PLAYER_RIGHT). addTurnPieces sets it to 0
	 * so that the next setTurnTo call always takes effect.
	 */
	public int turnSet = 1;
	/**
	 * Chooses START or RESUME/EXIT in the menu, makes the back key open the menu, allows saving in
	 * onDestroy, and stops newGame from shifting the total score. launchPiece and the mode setters
	 * set it to true, and newGame sets it back to false.
	 */
	private boolean gameStarted = false;
	/**
	 * Stays true until START is picked, so closing the app from the first menu neither saves nor
	 * clears the saved game.
	 */
	private boolean inStartMenu = true;

	/**
	 * Read from preferences in onCreateResources. It names the asset folder that the
	 * skin-dependent textures load from.
	 */
	public String skinName = Utils.PREFERENCE_SKIN_CLASSIC;

	@Override
	protected int getLayoutID() {
		return R.layout.activity_main;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.xmllayoutRenderSurfaceView;
	}

	// ENGINE
	public Camera mCamera;
	private RenderSurfaceView mGLView;

	// ====================================================
	// ENGINE
	// ====================================================

	@Override
	public EngineOptions onCreateEngineOptions() {

		// The camera keeps a width of 480 and scales its height to the screen's long-to-short
		// ratio. A 1080x1920 display gives 1920*480/1080 = 853 after integer division. A display
		// reported as 1280x800 is swapped first and gives 768.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		Log.w("DISPLAY", "SIZE:" + dm.heightPixels + "x" + dm.widthPixels);

		int effectiveHgt = dm.heightPixels;
		int effectiveWdt = dm.widthPixels;

		// If the display reports landscape sizes, the two sides are swapped so the ratio is always
		// worked out for the fixed portrait orientation.
		if (effectiveWdt > effectiveHgt) {
			//Drastically fix cam settings
			effectiveWdt = dm.heightPixels;
			effectiveHgt = dm.widthPixels;
		}

		//Find scaled camera height
		int height = (effectiveHgt * CAMERA_WIDTH) / effectiveWdt;
		CAMERA_HEIGHT = height;

		// Heights below 700 are raised to 700, so short screens get letterboxing from
		// RatioResolutionPolicy instead of a cut-off board. A 768x1024 screen gives 640 and
		// becomes 700. The log line below still prints the unclamped value.
		if (height < 700) {
			CAMERA_HEIGHT = 700;
		}

		Log.w("CAMSIZE", "SIZE:" + height + "x" + CAMERA_WIDTH);

		//Setup camera view
		BOARD = new Rect(CAMERA_WIDTH / 2 - Utils.BOARD_SIZE / 2, Utils.BOARD_TOP, CAMERA_WIDTH / 2 + Utils.BOARD_SIZE / 2, Utils.BOARD_TOP + Utils.BOARD_SIZE);
		this.mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		return new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED,
				new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), this.mCamera);
	}

	// RESOURCES
	private BitmapTextureAtlas mMenuTexture;
	protected ITextureRegion mStartGameTextureRegion;
	protected ITextureRegion mMenuExitTextureRegion;
	protected ITextureRegion mResumeGameTextureRegion;
	private BitmapTextureAtlas mBitmapTextureAtlas;
	private TextureRegion mBoardRegion;
	private TextureRegion mRefresh;
	private TextureRegion mUser;
	private TextureRegion mComputer;
	private TextureRegion mSound;
	private TextureRegion mNoSound;
	private TextureRegion mHard;
	private TextureRegion mEasy;
	private TextureRegion mMedium;
	private TextureRegion mNet;
	private TextureRegion mMask;
	private TextureRegion mCapture;

	private TextureRegion mHighScore;
	private TiledTextureRegion mWhitePieceTextureRegion;
	private TiledTextureRegion mBlackPieceTextureRegion;
	private TiledTextureRegion mHexagonFaceTextureRegion;
	private TiledTextureRegion mCircleFaceTextureRegion;
	private TiledTextureRegion mTriangleFaceTextureRegion;
	private TiledTextureRegion mBigBoxTextureRegion;
	private TiledTextureRegion mBoxFaceTextureRegion;

	private Font mFont;

	private float mGravityX;
	private float mGravityY;
	private PhysicsWorld mPhysicsWorld;

	public Scene mScene;

	private GameLogic mGameLogic;

	/**
	 * Loads every skin texture into one 480x1800 atlas, each image in its own band at x 0, and
	 * loads the menu images into a separate atlas. It runs once when the engine starts and again
	 * from changeSkin after both atlases are unloaded.
	 */
	public void onCreateResources() {
		//Get SkinName

		Log.w("RESOURCES", "OnCreateResources started");

		// The preferences are fetched lazily because onDestroy, changeSkin and the high-score
		// table use them too, and this method may be the first to run.
		if (mPreferences == null) {
			mPreferences = getPreferences(MODE_PRIVATE);
		}

		skinName = mPreferences.getString(Utils.PREFERENCE_SKIN, Utils.PREFERENCE_SKIN_CLASSIC);

		// This path applies to every createFromAsset call until it is changed again, so the skin
		// folder must be set before the first region is made.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/" + skinName + "/");

		Log.w("RESOURCES", "SkinName: " + skinName);

		// TEXTURES
		this.mBitmapTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 480, 1800, TextureOptions.BILINEAR);

		// Each region starts where the previous band ends. The bands are 57 px for pieces, 901 px
		// for the board and 65 px for icons. The last band, capture.png, starts at 1731 and ends
		// at 1796, inside the 1800-pixel atlas height. A taller image or a new icon needs the
		// atlas height raised.
		int atlasNextY = 1;

		this.mWhitePieceTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				this.mBitmapTextureAtlas, this, "white_piece.png", 0, 0, 1, 1);
		atlasNextY += 57;

		this.mBoardRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this,
				"board.png", 0, atlasNextY);
		atlasNextY += 901;

		this.mRefresh = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this,
				"refresh.png", 0, atlasNextY);
		atlasNextY += 65;

		this.mUser = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "user.png", 0,
				atlasNextY);
		atlasNextY += 65;

		this.mComputer = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this,
				"android.png", 0, atlasNextY);
		atlasNextY += 65;

		this.mBlackPieceTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				this.mBitmapTextureAtlas, this, "black_piece.png", 0, atlasNextY, 1, 1);
		atlasNextY += 57;

		this.mSound = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this,
				"soundon.png", 0, atlasNextY);
		atlasNextY += 65;

		this.mNoSound = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this,
				"soundoff.png", 0, atlasNextY);
		atlasNextY += 65;

		this.mEasy = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this,
				"easy.png", 0, atlasNextY);
		atlasNextY += 65;

		this.mHard = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this,
				"hard.png", 0, atlasNextY);
		atlasNextY += 65;

		this.mMedium = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this,
				"medium.png", 0, atlasNextY);
		atlasNextY += 65;

		this.mHighScore = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this,
				"scroll.png", 0, atlasNextY);
		atlasNextY += 65;

		this.mMask = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this,
				"mask.png", 0, atlasNextY);
		atlasNextY += 65;

		this.mNet = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this,
				"net.png", 0, atlasNextY);
		atlasNextY += 65;

		this.mCapture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this,
				"capture.png", 0, atlasNextY);
		atlasNextY += 65;

		this.mBitmapTextureAtlas.load();

		// The menu images always come from the classic folder, whatever the skin. The path is left
		// pointing there after this method returns.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/classic/");
		int menuNextY = 1;
		// Menu bands start at 1, 386 and 515 and end at 644, inside the 1000-pixel atlas.
		this.mMenuTexture = new BitmapTextureAtlas(this.getTextureManager(), 256, 1000, TextureOptions.BILINEAR);
		this.mStartGameTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMenuTexture, this,
				"instruction.png", 0, menuNextY);
		menuNextY += 385;
		this.mMenuExitTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMenuTexture, this,
				"exit.png", 0, menuNextY);
		menuNextY += 129;
		this.mResumeGameTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMenuTexture, this,
				"resume_game.png", 0, menuNextY);
		menuNextY += 129;
		this.mMenuTexture.load();

	}

	/**
	 * A new MenuScene is built on every call, so its items always match gameStarted. Before any
	 * play only START is shown; afterwards RESUME and EXIT are shown.
	 */
	protected void createMenuScene() {
		this.mMenuScene = new MenuScene(this.mCamera);

		if (!gameStarted) {
			final SpriteMenuItem startGameMenuItem = new SpriteMenuItem(MENU_START, this.mStartGameTextureRegion,
					this.getVertexBufferObjectManager());
			startGameMenuItem.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			this.mMenuScene.addMenuItem(startGameMenuItem);
		} else {

			final SpriteMenuItem resumeGameMenuItem = new SpriteMenuItem(MENU_RESUME, this.mResumeGameTextureRegion,
					this.getVertexBufferObjectManager());
			resumeGameMenuItem.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			this.mMenuScene.addMenuItem(resumeGameMenuItem);

			final SpriteMenuItem exitMenuItem = new SpriteMenuItem(MENU_QUIT, this.mMenuExitTextureRegion,
					this.getVertexBufferObjectManager());
			exitMenuItem.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			this.mMenuScene.addMenuItem(exitMenuItem);

		}

		// buildAnimations lays the added items out, so it must come after the last addMenuItem.
		this.mMenuScene.buildAnimations();

		this.mMenuScene.setBackgroundEnabled(true);

		this.mMenuScene.setOnMenuItemClickListener(this);

	}

	// CALLBACKS
	public Scene onCreateScene() {
		// Builds the main scene once the resources are loaded. The default mode is a human on the
		// left against the built-in AI on the right.
		Log.w("SCENE", "OnCreateScene started");

		Context ctx = getApplicationContext();

		this.mEngine.registerUpdateHandler(new FPSLogger());

		this.mScene = new Scene();
		this.mScene.setOnSceneTouchListener(this);

		// The world steps 30 times a second with 20 velocity and 20 position iterations. The earth
		// gravity given here is replaced at once by (mGravityX, mGravityY), which this class only
		// ever sets to zero, so the board stays level.
		mPhysicsWorld = new FixedStepPhysicsWorld(30, new Vector2(0, SensorManager.GRAVITY_EARTH), false, 20, 20);

		Vector2 gravity = Vector2Pool.obtain(mGravityX, mGravityY);
		this.mPhysicsWorld.setGravity(gravity);
		Vector2Pool.recycle(gravity);

		final VertexBufferObjectManager vertexBufferObjectManager = this.getVertexBufferObjectManager();

		final Rectangle ground = new Rectangle(0, CAMERA_HEIGHT - 2, CAMERA_WIDTH, 2, vertexBufferObjectManager);
		final Rectangle roof = new Rectangle(0, 0, CAMERA_WIDTH, 2, vertexBufferObjectManager);
		final Rectangle left = new Rectangle(0, 0, 2, CAMERA_HEIGHT, vertexBufferObjectManager);
		final Rectangle right = new Rectangle(CAMERA_WIDTH - 2, 0, 2, CAMERA_HEIGHT, vertexBufferObjectManager);

		final FixtureDef wallFixtureDef = PhysicsFactory.createFixtureDef(0, 0.5f, 0.5f);

		// Registering the world as an update handler is what advances the simulation with each
		// scene frame.
		this.mScene.registerUpdateHandler(this.mPhysicsWorld);
		this.mScene.setOnAreaTouchListener(this);

		//Setup full screen background
		addTurnPieces();
		// The background needs the board region loaded in onCreateResources and BOARD set in
		// onCreateEngineOptions.
		setSceneBackground();

		// GameLogic gets the same world, scene and board rectangle, and this activity for
		// callbacks such as setTurnTo and showPanicMessage.
		mGameLogic = new GameLogic(mPhysicsWorld, mScene, BOARD, ctx, vertexBufferObjectManager, mFont, this);
		mGameLogic.registerPlayer(new AndroidPlayer(mGameLogic, PLAYER_RIGHT));
		mWhiteUserPlayer = new UserPlayer(mGameLogic, PLAYER_LEFT, this);
		mGameLogic.registerPlayer(mWhiteUserPlayer);
		// In computer mode the AI player is only registered with GameLogic and not kept here, so
		// the black seat field stays null and touches on black pieces are ignored.
		mBlackUserPlayer = null;

		// GameLogic runs as an update handler after the physics world, on every frame.
		mScene.registerUpdateHandler(mGameLogic);

		createMenuScene();
		// The flags (draw false, update true, touch true) keep the board drawn under the menu
		// while the menu blocks its updates and touches.
		mScene.setChildScene(mMenuScene, false, true, true);

		// The buttons are added after GameLogic exists because their initial hardness and sound
		// types are read from it.
		addAllButtons();

		mGLView = (RenderSurfaceView) findViewById(getRenderSurfaceViewID());

		return mScene;
	}

	/**
	 * The board image is drawn 210 px above BOARD.top, so its top area sits behind the button row
	 * and the turn indicators.
	 */
	private void setSceneBackground() {
		Sprite bckground = new Sprite(BOARD.left, BOARD.top - 210, this.mBoardRegion, this.getVertexBufferObjectManager());
		mScene.setBackground(new SpriteBackground(bckground));
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mGLView != null)
			mGLView.onPause();
		Log.w("PAUSE", "ON_PAUSE");

	}

	@Override
	public void onResume() {
		super.onResume();
		if (this.mGLView != null) {
			this.mGLView.onResume();
		}
		Log.w("RESUME", "ON_RESUME");
		// Refresh the state of the +1 button each time the activity receives focus.
		if (mPlusOneStandardButtonWithAnnotation != null) {
			// Re-initialised on every resume with the app's store page and request code 0, so the
			// +1 count and state stay current.
			mPlusOneStandardButtonWithAnnotation.initialize(
					"https://play.google.com/store/apps/details?id=lv.pridatec.engsimple", 0);
		}
	}

	@Override
	public void onStop() {
		// Disconnects the client connected in onCreate.
		super.onStop();
		mPlusClient.disconnect();
		Log.w("STOP", "ON_STOP");
	}

	/* Google plus +1 button variables */
	private PlusOneButton mPlusOneStandardButtonWithAnnotation;
	/**
	 * Built and connected in onCreate with this activity as both connection listener and failure
	 * listener. Those callbacks do nothing.
	 */
	private PlusClient mPlusClient;

	/**
	 * The base onCreate sets the content view from getLayoutID, so findViewById can only be used
	 * after the super call.
	 */
	@Override
	public void onCreate(final Bundle pSavedInstanceState) {

		super.onCreate(pSavedInstanceState);
		mPlusClient = new PlusClient.Builder(this, this, this).build();
		mPlusClient.connect();

		LinearLayout bar = (LinearLayout) findViewById(R.id.gThings);

		mPlusOneStandardButtonWithAnnotation = new PlusOneButton(this);

		bar.addView(mPlusOneStandardButtonWithAnnotation);

		// Share support is checked by building a sample share intent and asking the package
		// manager whether any activity resolves it.
		boolean isShareAvailable = false;

		//Check quickshare
		try {
			// Create Intent builder
			final PlusShare.Builder iBldr = new PlusShare.Builder(SimpleActivity.this);

			// Methods return the same instance of the builder
			iBldr.setText("test intent");
			iBldr.setType("image/jpeg");
			iBldr.setStream(null);

			final Intent shareIntent = iBldr.getIntent();
			List<ResolveInfo> infos = getPackageManager().queryIntentActivities(shareIntent, 0);

			if (infos.size() > 0) {
				isShareAvailable = true;
			}

		} catch (Exception exc) {
			Log.w("SHARE_INTENT", exc.getMessage() + exc.getStackTrace().toString());
		}

		// The screenshot share button is added to the bar only when Play services report SUCCESS
		// and a share target exists.
		if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS
				&& isShareAvailable) {
			ImageButton sshotBtn = new ImageButton(this);
			Bitmap btnBitmap = BitmapFactory.decodeResource(this.getResources(), R.raw.share_small);
			sshotBtn.setImageBitmap(btnBitmap);
			// A background colour of 0 makes the button transparent, so only the bitmap shows.
			sshotBtn.setBackgroundColor(0);
			sshotBtn.setPadding(0, 0, 0, 0);

			sshotBtn.setOnClickListener(this);
			bar.addView(sshotBtn);
		}

		// Ad loading is wrapped so that any failure, such as the ad view being absent from the
		// layout, is ignored and never stops start-up.
		try {
			// Look up the AdView as a resource
			AdView adView = (AdView) findViewById(R.id.adView);

			// Create an ad request. Check logcat output for the hashed device ID
			// to get test ads on a physical device.
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.build();

			// Initiate a generic request to load it with an ad
			adView.loadAd(adRequest);
		} catch (Exception ex) {

		}
	}

	@Override
	public void onDestroy() {
		Log.w("DESTROY", "ON_DESTROY");

		// Only a started game against the computer is saved, together with GameLogic's own state
		// string. Any other mode, or an unstarted game, writes an empty string, so the next START
		// builds a fresh board. Nothing is written while still in the start menu.
		if (!inStartMenu) {
			if (mGameLogic.getGameMode() == Utils.GAMETYPE_CP && gameStarted) {
				//Save Gamestate
				Log.w("PREFERENCE_GAMESTATE", "Savestate");
				// The engine lock is taken here because the render thread may still be touching
				// the scene.
				StateMessage stateMsg = getState(true);
				stateMsg.mLg = mGameLogic.getGLState();

				SharedPreferences.Editor edit = mPreferences.edit();
				edit.putString(Utils.PREFERENCE_SAVESTATE_CP, stateMsg.toJson());
				edit.commit();
			} else {
				SharedPreferences.Editor edit = mPreferences.edit();
				edit.putString(Utils.PREFERENCE_SAVESTATE_CP, "");
				edit.commit();
			}
		}

		// Network threads are stopped before the base class tears down the engine.
		closeNetworkResources();

		super.onDestroy();
	}

	/**
	 * Stops the network threads and removes the side icons. It is synchronized with the mode
	 * setters, so a mode switch cannot start a connection while another is being torn down. A
	 * running sniffer is interrupted, shut down and given 200 ms to finish. The data server is
	 * shut down first and then interrupted. Each reference is set to null whether or not its
	 * thread has ended.
	 */
	public synchronized void closeNetworkResources() {

		removeNetSides();

		Log.w("CLOSE_NET", "Closing network resources started");

		if (mSniffer != null) {
			Log.w("DESTROY", "DESTROY SNIFFER");

			if (!mSniffer.isAlive()) {
				Log.w("DESTROY", "SNIFFER NOT ALIVE");
				mSniffer.shutdown();
				mSniffer = null;

			} else {
				Log.w("DESTROY", "SNIFFER INTERRUPT");
				mSniffer.interrupt();
				mSniffer.shutdown();
				try {
					mSniffer.join(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mSniffer = null;
			}
		}

		if (mNetDataServer != null) {
			Log.w("DESTROY", "DESTROY SERVER");
			mNetDataServer.shutdown();
			mNetDataServer.interrupt();
			try {
				mNetDataServer.join(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mNetDataServer = null;
		}
	}

	/**
	 * Buttons are 64 px wide with 4 px gaps. The left group sits at x 0, 68 and 136. With the 480
	 * width, the right group sits at 348 (hardness), 280 (sound) and 212 (high score). The
	 * hardness and sound values from GameLogic are used directly as button types, so they must
	 * match codes that addButton handles.
	 */
	public void addAllButtons() {
		int right_align = CAMERA_WIDTH;
		int skinBtnType = Utils.TYPE_BUTTON_CLASSIC;
		int hardnessBtnType = mGameLogic.getGameHardness();
		int soundBtnType = mGameLogic.getSoundOn();

		Log.w("ADD_BUTTONS", "Skin name in System:" + skinName);

		if (skinName.equals(Utils.PREFERENCE_SKIN_TRON)) {
			skinBtnType = Utils.TYPE_BUTTON_TRON;
			Log.w("ADD_BUTTONS", "Skin button type is TRON");
		}
		addButton(0, 0, Utils.TYPE_BUTTON_REFRESH);
		addButton(64 + 4, 0, Utils.TYPE_BUTTON_GAMETYPE_CP);
		addButton(64 * 2 + 8, 0, skinBtnType);
		right_align = right_align - 64 * 2 - 4;
		addButton(right_align, 0, hardnessBtnType);
		right_align = right_align - 64 - 4;
		addButton(right_align, 0, soundBtnType);
		right_align = right_align - 64 - 4;
		addButton(right_align, 0, Utils.TYPE_BUTTON_HISCORE);
	}

	/**
	 * These ids serve as seat numbers, piece colours and turn values. Left (1) uses the white
	 * texture and right (2) the black one.
	 */
	private static final int PLAYER_LEFT = 1;
	private static final int PLAYER_RIGHT = 2;

	/**
	 * Which kinds of player fill these seats depends on the mode: a user and null against the AI,
	 * two users for hot-seat, or a user and a NetPlayer in network games.
	 */
	private PlayerBase mWhiteUserPlayer;
	private PlayerBase mBlackUserPlayer;

	/**
	 * During a started game, back opens the pause menu and consumes the key. Otherwise the default
	 * handling applies, which closes the activity.
	 */
	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
		boolean res = false;

		if (pKeyCode == KeyEvent.KEYCODE_BACK) {
			if (gameStarted) {
				createMenuScene();
				mScene.setChildScene(mMenuScene, false, true, true);
				res = true;
			} else {
				res = super.onKeyDown(pKeyCode, pEvent);
			}
		} else {
			res = super.onKeyDown(pKeyCode, pEvent);
		}

		return res;
	}

	/**
	 * Also receives touches from the high-score overlay. On the main scene, a press picks the
	 * nearest piece, but only when a local user seat has the turn and the piece's colour matches
	 * GameLogic's turn. A move or release then launches the selected piece. The method always
	 * returns false.
	 */
	@Override
	public synchronized boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {

		PayloadData payload = (PayloadData) pScene.getUserData();

		if (payload != null) {

			// Type 3 is the marker that createHighScores puts on its overlay. Any press closes the
			// overlay and clears mMenuScene.
			if (payload.getTypeData() == 3 && pSceneTouchEvent.isActionDown()) {
				if (pScene.equals(mScene)) {
					pScene.back();
					mMenuScene = null;
				} else {
					pScene.back();
					mMenuScene = null;
				}

				return false;
			}
		}

		boolean launchMade = false;

		if (mPhysicsWorld != null) {
			if (pSceneTouchEvent.isActionDown()) {
				Sprite closestPiece = mGameLogic.getNearestToEvent(pSceneTouchEvent);

				if (closestPiece != null) {
					final Body relatedBody = this.mPhysicsWorld.getPhysicsConnectorManager().findBodyByShape(closestPiece);

					if (mWhiteUserPlayer != null && mWhiteUserPlayer instanceof UserPlayer
							&& mWhiteUserPlayer.getYourTurn()
							&& ((PayloadData) relatedBody.getUserData()).getColorData() == mGameLogic.getTurn())
						pieceSelected(closestPiece, pSceneTouchEvent);

					if (mBlackUserPlayer != null && mBlackUserPlayer instanceof UserPlayer
							&& mBlackUserPlayer.getYourTurn()
							&& ((PayloadData) relatedBody.getUserData()).getColorData() == mGameLogic.getTurn())
						pieceSelected(closestPiece, pSceneTouchEvent);

				}

				// After the game is over, any press on the board starts a fresh layout.
				if (mGameLogic.isGameOver()) {
					reload();
				}
			} else if (pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionMove()) {
				if (mTouchedSprite != null) {

					// The swipe vector runs from the selection point to the current touch, in
					// scene pixels.
					final float pivotX = pSceneTouchEvent.getX() - mTouchX;
					final float pivotY = pSceneTouchEvent.getY() - mTouchY;
					float swipeLng = (float) Math.sqrt(pivotX * pivotX + pivotY * pivotY);

					if (mTouchedSprite != null) {
						if (pSceneTouchEvent.isActionUp()) {
							launchMade = true;
						}

						// A long enough swipe launches the piece without waiting for release
						if (pSceneTouchEvent.isActionMove() && swipeLng > Utils.SWIPE_TOO_LONG) {
							launchMade = true;
						}

						if (launchMade) {
							// Scaling makes a swipe of exactly SWIPE_TOO_LONG come out at
							// MAX_SPEED, and a swipe half that long at half of MAX_SPEED. The
							// direction of the swipe is kept.
							float dX = pivotX * Utils.MAX_SPEED / Utils.SWIPE_TOO_LONG;
							float dY = pivotY * Utils.MAX_SPEED / Utils.SWIPE_TOO_LONG;

							// The minimum-speed check applies only on release. A move-triggered
							// launch is already longer than SWIPE_TOO_LONG.
							if (pSceneTouchEvent.isActionUp()) {
								if (!isMinSpeedOK(dX, dY)) {
									return false;
								}
							}

							try {
								Log.w("LAUNCHING", "dx: " + dX + " dY: " + dY + " swipeLng: " + swipeLng);
								Log.w("LAUNCHING", "Touch X: " + pSceneTouchEvent.getX() + " Y: "
										+ pSceneTouchEvent.getY());

								launchPiece(mTouchedSprite, dX, dY);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Handles touches on registered areas: buttons, which have no physics body, and piece sprites.
	 * Any press first clears text in GameLogic's debug console.
	 */
	@Override
	public synchronized boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		boolean res = false;

		if (!mGameLogic.debugConsole.getText().equals("")) {
			showPanicMessage("");
		}

		final Sprite button = (Sprite) pTouchArea;
		final Body relatedBody = this.mPhysicsWorld.getPhysicsConnectorManager().findBodyByShape(button);

		if (pSceneTouchEvent.isActionDown()) {
			//Touched button
			if (relatedBody == null) {
				final PayloadData payload = (PayloadData) button.getUserData();
				// Every button press gives a 10 ms vibration, whatever the sound setting.
				mGameLogic.getVibrator().vibrate(10);

				// Each button branch returns at once, because most of them replace and dispose
				// this sprite.
				if (payload.getTypeData() == Utils.TYPE_BUTTON_REFRESH) {
					newGame();
					button.setAlpha(1.0f);
					return true;
				}

				if (payload.getTypeData() == Utils.TYPE_BUTTON_HISCORE) {
					createAndRegisterHighScores();
					return true;
				}

				// The mode button cycles computer, then hot-seat, then network. Without Wi-Fi the
				// network step falls back to computer mode with a longer 150 ms vibration.
				if (payload.getTypeData() == Utils.TYPE_BUTTON_GAMETYPE_CP) {
					setGameToHS(button);
					return true;
				}

				if (payload.getTypeData() == Utils.TYPE_BUTTON_GAMETYPE_NET) {
					setGameToCP(button);
					return true;
				}

				// The skin button's type names the skin in use. Pressing it shows the other type
				// and switches to that skin; for example, CLASSIC becomes TRON here and
				// changeSkin(CLASSIC) selects the TRON skin.
				if (payload.getTypeData() == Utils.TYPE_BUTTON_CLASSIC) {
					replaceSprite(button, Utils.TYPE_BUTTON_TRON);
					changeSkin(Utils.TYPE_BUTTON_CLASSIC);
					return true;
				}

				if (payload.getTypeData() == Utils.TYPE_BUTTON_TRON) {
					replaceSprite(button, Utils.TYPE_BUTTON_CLASSIC);
					changeSkin(Utils.TYPE_BUTTON_TRON);
					return true;
				}

				if (payload.getTypeData() == Utils.TYPE_BUTTON_GAMETYPE_HS) {
					if (isWifiAvailable()) {
						setGameToNet(button);
					} else {
						mGameLogic.getVibrator().vibrate(150);
						setGameToCP(button);
					}
					return true;
				}

				if (payload.getTypeData() == Utils.TYPE_BUTTON_SNDON) {
					replaceSprite(button, Utils.TYPE_BUTTON_SNDOFF);
					mGameLogic.setSoundOn(Utils.SOUND_OFF);
					button.setAlpha(1.0f);
					return true;
				}

				if (payload.getTypeData() == Utils.TYPE_BUTTON_SNDOFF) {
					replaceSprite(button, Utils.TYPE_BUTTON_SNDON);
					mGameLogic.setSoundOn(Utils.SOUND_ON);
					button.setAlpha(1.0f);
					return true;
				}

				// Hardness cycles HARD, then EASY, then MEDIUM, then HARD again. The button's new
				// type and GameLogic's setting change together.
				if (payload.getTypeData() == Utils.TYPE_BUTTON_HARD) {
					replaceSprite(button, Utils.TYPE_BUTTON_EASY);
					mGameLogic.setGameHardness(Utils.HARDNESS_EASY);
					button.setAlpha(1.0f);
					return true;
				}

				if (payload.getTypeData() == Utils.TYPE_BUTTON_EASY) {
					replaceSprite(button, Utils.TYPE_BUTTON_MEDIUM);
					mGameLogic.setGameHardness(Utils.HARDNESS_MEDIUM);
					button.setAlpha(1.0f);
					return true;
				}

				if (payload.getTypeData() == Utils.TYPE_BUTTON_MEDIUM) {
					replaceSprite(button, Utils.TYPE_BUTTON_HARD);
					mGameLogic.setGameHardness(Utils.HARDNESS_HARD);
					button.setAlpha(1.0f);
					return true;
				}

				if (payload.getTypeData() == Utils.TYPE_BUTTON_CAPTURE) {
					captureAndShareScreen();
					return true;
				}

			} else {
				// A piece sprite is selected only if nothing is already held, so a second finger
				// cannot steal the selection.
				if (mWhiteUserPlayer != null && mWhiteUserPlayer instanceof UserPlayer
						&& mTouchedSprite == null && mWhiteUserPlayer.getYourTurn()
						&& ((PayloadData) relatedBody.getUserData()).getColorData() == mGameLogic.getTurn())
					pieceSelected(button, pSceneTouchEvent);
			}

			if (mBlackUserPlayer != null && mBlackUserPlayer instanceof UserPlayer
					&& mTouchedSprite == null && mBlackUserPlayer.getYourTurn()
					&& ((PayloadData) relatedBody.getUserData()).getColorData() == mGameLogic.getTurn())
				pieceSelected(button, pSceneTouchEvent);

			res = true;

		} else {
			if (pSceneTouchEvent.isActionUp() && relatedBody == null && mTouchedSprite == null) {
				//un-touched button
				button.setAlpha(0.8f);
			}

			// On this path the raw swipe vector is used without the MAX_SPEED scaling applied in
			// onSceneTouchEvent.
			if (pSceneTouchEvent.isActionUp() && mTouchedSprite != null) {
				//Launch object
				final float pivotX = pSceneTouchEvent.getX() - mTouchX;
				final float pivotY = pSceneTouchEvent.getY() - mTouchY;
				float dX = pivotX;
				float dY = pivotY;

				if (pSceneTouchEvent.isActionUp()) {
					if (!isMinSpeedOK(dX, dY)) {
						return false;
					}
				}

				try {
					launchPiece(mTouchedSprite, dX, dY);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return res;
	}

	/**
	 * Created for each capture and attached to the scene being shown so that it runs inside the
	 * render pass.
	 */
	private fglGrabber mGrabber;

	/**
	 * The grabber goes on the open overlay if there is one, otherwise on the board scene. It
	 * captures the full render surface size in device pixels.
	 */
	private void captureAndShareScreen() {
		Log.w("CAPTURE", "STARTED");

		int viewWidth = mRenderSurfaceView.getWidth();
		int viewHeight = mRenderSurfaceView.getHeight();

		mGrabber = new fglGrabber(this);
		if (mMenuScene != null) {
			mMenuScene.attachChild(mGrabber);
			mGrabber.setScene(mMenuScene);
		} else {
			mScene.attachChild(mGrabber);
			mGrabber.setScene(mScene);
		}

		mGrabber.capture(0, 0, viewWidth, viewHeight);
	}

	/**
	 * Reports only whether the Wi-Fi network is connected. Mobile data does not count.
	 */
	public boolean isWifiAvailable() {
		ConnectivityManager netMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		return netMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
	}

	/**
	 * gameStarted is set before newGame so the total score is not shifted when switching mode.
	 * newGame then clears the flag.
	 */
	public synchronized void setGameToHS(Sprite button) {
		replaceSprite(button, Utils.TYPE_BUTTON_GAMETYPE_HS);
		mGameLogic.setGameMode(Utils.GAMETYPE_HS);
		mBlackUserPlayer = new UserPlayer(mGameLogic, PLAYER_RIGHT, this);
		mGameLogic.registerPlayer(mBlackUserPlayer);
		gameStarted = true;
		newGame();
		button.setAlpha(1.0f);
	}

	/**
	 * The total score is set to zero and both seats are emptied until setNetParams fills them
	 * after the sniffer finds a peer. Until then touches select nothing.
	 */
	public synchronized void setGameToNet(Sprite button) {
		replaceSprite(button, Utils.TYPE_BUTTON_GAMETYPE_NET);
		mGameLogic.setGameMode(Utils.GAMETYPE_NET);
		mGameLogic.setTotalScore(0);
		establishConnect();
		mBlackUserPlayer = null;
		mWhiteUserPlayer = null;
		gameStarted = true;
		newGame();
		button.setAlpha(1.0f);
	}

	/**
	 * The network is closed before the players are replaced, so no NetPlayer remains tied to a
	 * live server.
	 */
	public synchronized void setGameToCP(Sprite button) {
		replaceSprite(button, Utils.TYPE_BUTTON_GAMETYPE_CP);
		closeNetworkResources();
		mGameLogic.setGameMode(Utils.GAMETYPE_CP);
		mBlackUserPlayer = null;
		mGameLogic.registerPlayer(new AndroidPlayer(mGameLogic, PLAYER_RIGHT));
		mWhiteUserPlayer = new UserPlayer(mGameLogic, PLAYER_LEFT, this);
		mGameLogic.registerPlayer(mWhiteUserPlayer);
		mGameLogic.setTotalScore(0);
		gameStarted = true;
		newGame();
		button.setAlpha(1.0f);
	}

	/**
	 * An empty string clears the message, as onAreaTouched does on the next button press.
	 */
	public void showPanicMessage(String msg) {
		this.mGameLogic.debugConsole.setText(msg);
	}

	/**
	 * Falls back to computer mode by pressing the network button programmatically. It returns
	 * false when no network button is on the scene, that is, when not in network mode.
	 */
	public boolean setGameToCP() {
		Sprite netGame = findButton(Utils.TYPE_BUTTON_GAMETYPE_NET);
		boolean res;

		if (netGame != null) {
			setGameToCP(netGame);
			res = true;
		} else {
			res = false;
		}

		return res;
	}

	/**
	 * Searches from the most recently attached child down and returns the first sprite whose
	 * payload has the given type, or null if there is none.
	 */
	public Sprite findButton(int ButtonType) {
		Sprite res = null;

		for (int i = mScene.getChildCount() - 1; i >= 0; i--) {

			if (mScene.getChildByIndex(i) instanceof Sprite) {
				Sprite currSprite = (Sprite) mScene.getChildByIndex(i);
				if (currSprite.getUserData() != null) {
					PayloadData payload = (PayloadData) currSprite.getUserData();
					if (payload.getTypeData() == ButtonType) {
						res = currSprite;
						break;
					}
				}
			}
		}

		return res;
	}

	/**
	 * Everything runs under the engine lock, which is reentrant, so the nested locks taken in
	 * replaceSprite and reload come from the same thread. The new skin is written to preferences
	 * before onCreateResources reads it back. The atlases are reloaded and every button is rebuilt
	 * with the new textures. Pieces are rebuilt by reload(true, false), keeping their positions
	 * and velocities.
	 */
	private void changeSkin(int skinButton) {
		String selectedSkin = Utils.PREFERENCE_SKIN_CLASSIC;
		Engine.EngineLock engineLock = mEngine.getEngineLock();
		engineLock.lock();

		if (skinButton == Utils.TYPE_BUTTON_CLASSIC) {
			selectedSkin = Utils.PREFERENCE_SKIN_TRON;
		}
		if (skinButton == Utils.TYPE_BUTTON_TRON) {
			selectedSkin = Utils.PREFERENCE_SKIN_CLASSIC;
		}

		Log.w("PREFERENCE_SKIN", "Skin selected: " + selectedSkin);
		SharedPreferences.Editor edit = mPreferences.edit();
		edit.putString(Utils.PREFERENCE_SKIN, selectedSkin);
		edit.commit();

		this.mBitmapTextureAtlas.unload();
		this.mMenuTexture.unload();
		onCreateResources();
		setSceneBackground();

		//Loop all buttons and reset them
		int cnt = mScene.getChildCount();
		// Iterating downward keeps the lower indices valid while replaceSprite appends a new child
		// and detaches the old one. The new children land above the starting index and are not
		// visited again.
		for (int i = cnt - 1; i >= 0; i--) {
			PayloadData payload = (PayloadData) mScene.getChildByIndex(i).getUserData();
			if (payload != null && payload.getTypeData() != Utils.TYPE_PIECE) {
				replaceSprite((Sprite) payload.getAreaShapeData(), payload.getTypeData());
			}
		}

		// A snapshot and restore recreates the pieces with the new textures without changing the
		// game.
		reload(true, false);
		removeTurnPieces();
		addTurnPieces();
		mGameLogic.updateScoreBoard();

		if (humanSide != null) {
			removeNetSides();
			addNetSides();
		}

		engineLock.unlock();
	}


	/**
	 * The overlay is kept in mMenuScene so captureAndShareScreen includes it and a touch can close
	 * it.
	 */
	private void createAndRegisterHighScores() {
		mMenuScene = createHighScores();
		this.mScene.setChildScene(mMenuScene, false, true, true);
	}

	public void newGame() {
		newGame(false);
	}

	/**
	 * Before any move in a non-network game, each reset moves the total score up by one. Once it
	 * reaches GameLogic's maximum it wraps to the minimum. Pressing refresh repeatedly therefore
	 * cycles the handicap shown in addPieces. Only a reset started locally, with isFromNet false,
	 * is sent to the network peer.
	 */
	public void newGame(boolean isFromNet) {
		if (!gameStarted && mGameLogic.getGameMode() != Utils.GAMETYPE_NET) {
			if (mGameLogic.getTotalScore() >= mGameLogic.getMaxScore()) {
				mGameLogic.setTotalScore(mGameLogic.getMinScore());
			} else {
				mGameLogic.setTotalScore(mGameLogic.getTotalScore() + 1);
			}
		}

		mGameLogic.resetScore();

		reload();

		gameStarted = false;

		if (!isFromNet && mGameLogic.getGameMode() == Utils.GAMETYPE_NET && mNetDataServer != null) {
			mGameLogic.getController().sendReset();
		}
	}

	/**
	 * The new button is made at the old one's position before the old one is detached and
	 * disposed. The new one starts at alpha 0.8 and gets its own payload.
	 */
	private void replaceSprite(Sprite button, int newType) {
		Engine.EngineLock engineLock = this.mEngine.getEngineLock();
		engineLock.lock();

		addButton(button.getX(), button.getY(), newType);

		mScene.detachChild(button);
		mScene.unregisterTouchArea(button);
		button.dispose();
		engineLock.unlock();
	}

	public void reload() {
		reload(false, false);
	}

	public StateMessage getState(boolean doLock) {
		return getState(doLock, false);
	}

	public StateMessage getStateAndRemove(boolean doLock) {
		return getState(doLock, true);
	}

	/**
	 * Records every animated sprite that has a physics body with user data: its id, its sprite's
	 * top-left position, its colour and its velocity. The turn indicators have no body and are
	 * skipped. With doRemove set, each piece is removed right after it is recorded, and the
	 * downward loop keeps the remaining indices valid. The lock is optional because reload already
	 * holds it.
	 */
	private StateMessage getState(boolean doLock, boolean doRemove) {
		Engine.EngineLock engineLock = null;
		if (doLock) {
			engineLock = this.getEngine().getEngineLock();
			engineLock.lock();
		}

		AnimatedSprite currSprite;
		Body currBody;
		int allChildren = mScene.getChildCount();
		StateMessage state = new StateMessage("");
		state.mTrn = mGameLogic.getTurn();

		for (int i = allChildren - 1; i >= 0; i--) {

			if (mScene.getChildByIndex(i) instanceof AnimatedSprite) {

				currSprite = (AnimatedSprite) mScene.getChildByIndex(i);
				currBody = this.mPhysicsWorld.getPhysicsConnectorManager().findBodyByShape(currSprite);

				if (currBody != null && currBody.getUserData() != null) {
					float currX = currSprite.getX();
					float currY = currSprite.getY();
					float currVelX = currBody.getLinearVelocity().x;
					float currVelY = currBody.getLinearVelocity().y;
					int currColor = ((PayloadData) currBody.getUserData()).getColorData();
					int currID = ((PayloadData) currBody.getUserData()).getID();
					state.addPieceRecord(new PieceRecord(currID, currX, currY, currColor, currVelX, currVelY));
					if (doRemove) {
						mGameLogic.removePiece(currSprite);
					}
				}
			}
		}

		if (doLock) {
			engineLock.unlock();
		}
		return state;

	}

	/**
	 * Drains the record set in its own order, re-adding each piece. The message is empty
	 * afterwards, so it cannot be applied twice.
	 */
	public void setState(StateMessage state) {
		while (!state.pcs.isEmpty()) {
			PieceRecord curr = state.pcs.first();
			addPiece(curr);
			state.pcs.remove(curr);
		}

		mGameLogic.setTurn(state.mTrn);
	}

	/**
	 * Every piece is first removed and kept as a snapshot. With piecesReset the same pieces are
	 * put back, as a skin change needs. Otherwise a fresh starting layout is built and GameLogic
	 * resets its own state.
	 */
	public void reload(boolean piecesReset, boolean isFromNet) {
		Engine.EngineLock engineLock = this.getEngine().getEngineLock();
		engineLock.lock();
		StateMessage state = getStateAndRemove(false);

		if (piecesReset) {
			setState(state);
		} else {
			addPieces();
			mGameLogic.reload(isFromNet);
		}
		engineLock.unlock();
	}

	/**
	 * The body is not pushed here. The speed vector is wrapped in a TurnRecord, with the piece id
	 * from the body's payload, and handed to the user seat that has the turn. In network games it
	 * is also queued as a turn message on the data server. Clearing the selection means the next
	 * launch needs a new press.
	 */
	private void launchPiece(Sprite face, float dX, float dY) throws Exception {
		if (face != null) {
			gameStarted = true;
			final Body faceBody = this.mPhysicsWorld.getPhysicsConnectorManager().findBodyByShape(face);
			TurnRecord turn = null;

			if (mWhiteUserPlayer != null && mWhiteUserPlayer.getYourTurn()) {
				turn = new TurnRecord(((PayloadData) faceBody.getUserData()).getID(), dX, dY);
				mWhiteUserPlayer.registerTurnMade(turn);
			}

			if (mBlackUserPlayer != null && mBlackUserPlayer.getYourTurn()) {
				turn = new TurnRecord(((PayloadData) faceBody.getUserData()).getID(), dX, dY);
				mBlackUserPlayer.registerTurnMade(turn);
			}

			if (mNetDataServer != null) {
				GameMessage msg = new GameMessage(mNetDataServer.getInteractionId(), Utils.MESSAGE_TURN_RECORD, turn);
				mNetDataServer.registerMessage(msg);
			}

			mTouchedSprite = null;
		}
	}

	@Override
	public void onAccelerationAccuracyChanged(final AccelerationData pAccelerationData) {
	}

	/**
	 * Gravity is set to zero on every sensor update, so tilting the device never moves the pieces.
	 */
	@Override
	public void onAccelerationChanged(final AccelerationData pAccelerationData) {

		/* New gravity vector: the board always stays level. */
		mGravityX = 0.0f;
		mGravityY = 0.0f;

		final Vector2 gravity = Vector2Pool.obtain(mGravityX, mGravityY);
		this.mPhysicsWorld.setGravity(gravity);
		Vector2Pool.recycle(gravity);
	}

	@Override
	public void onResumeGame() {
		super.onResumeGame();

		// The sensor runs only while the game is resumed and is turned off again in onPauseGame.
		this.enableAccelerationSensor(this);
	}

	@Override
	public void onPauseGame() {
		super.onPauseGame();

		this.disableAccelerationSensor();
	}

	/**
	 * The vector's length times PUNCH_MULTIPLIER must reach MIN_SPEED_FOR_TURN. For dX 3 and dY 4
	 * the length is 5, so the check compares 5 times PUNCH_MULTIPLIER. A too-short release also
	 * drops the selection, which cancels the move.
	 */
	private boolean isMinSpeedOK(float dX, float dY) {
		boolean res = true;

		float swipeLngScale = (float) (Math.sqrt(dX * dX + dY * dY) * Utils.PUNCH_MULTIPLIER);
		if (swipeLngScale < Utils.MIN_SPEED_FOR_TURN) {
			mTouchedSprite = null;
			res = false;
		}

		return res;
	}

	/**
	 * The start point is the touch position, not the piece centre, so the launch direction depends
	 * only on the finger's path.
	 */
	private void pieceSelected(Sprite face, TouchEvent pSceneTouchEvent) {
		mTouchedSprite = face;
		final float faceX = pSceneTouchEvent.getX();
		final float faceY = pSceneTouchEvent.getY();
		mTouchX = faceX;
		mTouchY = faceY;
		Log.w("SELECTED", "Piece is selection startpoint: " + faceX + " / " + faceY);

		if (mGameLogic.getSoundOn() == Utils.SOUND_ON) {
			mGameLogic.getVibrator().vibrate(Utils.VIBRATE_LAUNCH);
		}
	}

	/**
	 * The indicators sit at y 72. White is at x 66 and black at CAMERA_WIDTH-114, which is 366 at
	 * the default width.
	 */
	private void addTurnPieces() {
		//WHITE
		whitePiece = new AnimatedSprite(-114 + 180, 60 + 12, this.mWhitePieceTextureRegion,
				this.getVertexBufferObjectManager());

		whitePiece.setAlpha(1.0f);
		mScene.attachChild(whitePiece);
		//BLACK
		blackPiece = new AnimatedSprite(CAMERA_WIDTH - 114, 60 + 12, this.mBlackPieceTextureRegion,
				this.getVertexBufferObjectManager());

		mScene.attachChild(blackPiece);
		blackPiece.setAlpha(1.0f);

		turnSet = 0;
	}

	private void removeTurnPieces() {
		if (whitePiece != null) {
			mScene.detachChild(whitePiece);
			whitePiece = null;
		}
		if (blackPiece != null) {
			mScene.detachChild(blackPiece);
			blackPiece = null;
		}
	}

	/**
	 * The local side shows the user icon and the peer shows the network icon, each 64 px wide. The
	 * server is local on the left, at x 0 against 416; the client is the mirror image.
	 */
	private void addNetSides() {
		int humanX = 0;
		int netX = CAMERA_WIDTH - 64;

		if (!isServer) {
			humanX = CAMERA_WIDTH - 64;
			netX = 0;
		}

		humanSide = new Sprite(humanX, 60 + 12, this.mUser, this.getVertexBufferObjectManager());
		mScene.attachChild(humanSide);
		netSide = new Sprite(netX, 60 + 12, this.mNet, this.getVertexBufferObjectManager());
		mScene.attachChild(netSide);
	}

	private void removeNetSides() {
		if (humanSide != null) {
			Log.w("NETSIDES", "remove humanside");
			mScene.detachChild(humanSide);
			humanSide = null;
		}
		if (netSide != null) {
			Log.w("NETSIDES", "remove netside");
			mScene.detachChild(netSide);
			netSide = null;
		}
	}

	/**
	 * The side to move is shown at full alpha and the other at 0.4. turnSet skips repeated calls
	 * for the same side, and any other value leaves both indicators unchanged.
	 */
	public void setTurnTo(int TurnColor) {
		if (TurnColor == PLAYER_RIGHT && turnSet != PLAYER_RIGHT && blackPiece != null && whitePiece != null) {
			blackPiece.setAlpha(1.0f);
			whitePiece.setAlpha(0.4f);
			turnSet = PLAYER_RIGHT;
			Log.w("TURN PIECES", "SET TURN TO BLACK");
		}

		if (TurnColor == PLAYER_LEFT && turnSet != PLAYER_LEFT && blackPiece != null && whitePiece != null) {
			blackPiece.setAlpha(0.4f);
			whitePiece.setAlpha(1.0f);
			turnSet = PLAYER_LEFT;
			Log.w("TURN PIECES", "SET TURN TO WHITE");
		}
	}

	/**
	 * Eight black pieces go in a row 60 px apart from BOARD.left+2, and eight white pieces 420 px
	 * lower. The GameLogic match offsets move each row inward by 60 px per step. A positive total
	 * score adds that many extra black pieces one row below the black row; a negative score adds
	 * white ones one row above the white row. Ids start at 2: with score 0, black gets 2 to 9 and
	 * white 10 to 17.
	 */
	private void addPieces() {
		int blackOffset = mGameLogic.getMatchBlack();
		int whiteOffset = mGameLogic.getMatchWhite();
		float blackRowY = BOARD.top + 2 + 60 * blackOffset;
		float whiteRowY = BOARD.top + 2 + 420 - 60 * whiteOffset;
		float leftReference = BOARD.left + 2;
		int counter = 1;

		//Black Hand
		for (int i = 0; i < 8; i++) {
			counter++;
			addPiece(new PieceRecord(counter, leftReference + 60 * i, blackRowY, PLAYER_RIGHT, 0, 0));
		}

		int offset = 0;
		if (mGameLogic.getTotalScore() > 0) {
			// The extras are spread across 540 px: a score of 3 gives 540/4 = 135, placing pieces
			// at leftReference-60 plus 135, 270 and 405.
			offset = 540 / (Math.abs(mGameLogic.getTotalScore()) + 1);
			for (int i = 0; i < mGameLogic.getTotalScore(); i++) {
				counter++;
				addPiece(new PieceRecord(counter, leftReference - 60 + offset * (i + 1), blackRowY + 60, PLAYER_RIGHT, 0, 0));
			}
		}

		//White Hand
		for (int i = 0; i < 8; i++) {
			counter++;
			addPiece(new PieceRecord(counter, leftReference + 60 * i, whiteRowY, PLAYER_LEFT, 0, 0));
		}

		if (mGameLogic.getTotalScore() < 0) {
			offset = 540 / (Math.abs(mGameLogic.getTotalScore()) + 1);
			for (int i = 0; i < Math.abs(mGameLogic.getTotalScore()); i++) {
				counter++;
				addPiece(new PieceRecord(counter, leftReference - 60 + offset * (i + 1), whiteRowY - 60, PLAYER_LEFT, 0, 0));
			}
		}
	}

	/**
	 * ButtonType must be one of the types listed here. The classic and tron types share the mask
	 * image. Every button is a touch area with alpha 0.8 and a payload that holds its type and no
	 * body, which is how onAreaTouched tells buttons from pieces.
	 */
	private void addButton(float pX, float pY, int ButtonType) {

		Sprite button;

		if (ButtonType == Utils.TYPE_BUTTON_REFRESH) {

			button = new Sprite(pX, pY, this.mRefresh, this.getVertexBufferObjectManager());

		} else if (ButtonType == Utils.TYPE_BUTTON_GAMETYPE_CP) {
			button = new Sprite(pX, pY, this.mComputer, this.getVertexBufferObjectManager());
		} else if (ButtonType == Utils.TYPE_BUTTON_GAMETYPE_HS) {
			button = new Sprite(pX, pY, this.mUser, this.getVertexBufferObjectManager());
		} else if (ButtonType == Utils.TYPE_BUTTON_GAMETYPE_NET) {
			button = new Sprite(pX, pY, this.mNet, this.getVertexBufferObjectManager());
		} else if (ButtonType == Utils.TYPE_BUTTON_SNDON) {
			button = new Sprite(pX, pY, this.mSound, this.getVertexBufferObjectManager());
		} else if (ButtonType == Utils.TYPE_BUTTON_SNDOFF) {
			button = new Sprite(pX, pY, this.mNoSound, this.getVertexBufferObjectManager());
		} else if (ButtonType == Utils.TYPE_BUTTON_HARD) {
			button = new Sprite(pX, pY, this.mHard, this.getVertexBufferObjectManager());
		} else if (ButtonType == Utils.TYPE_BUTTON_EASY) {
			button = new Sprite(pX, pY, this.mEasy, this.getVertexBufferObjectManager());
		} else if (ButtonType == Utils.TYPE_BUTTON_MEDIUM) {
			button = new Sprite(pX, pY, this.mMedium, this.getVertexBufferObjectManager());
		} else if (ButtonType == Utils.TYPE_BUTTON_HISCORE) {
			button = new Sprite(pX, pY, this.mHighScore, this.getVertexBufferObjectManager());
		} else if (ButtonType == Utils.TYPE_BUTTON_CLASSIC || ButtonType == Utils.TYPE_BUTTON_TRON) {
			button = new Sprite(pX, pY, this.mMask, this.getVertexBufferObjectManager());
		} else if (ButtonType == Utils.TYPE_BUTTON_CAPTURE) {
			button = new Sprite(pX, pY, this.mCapture, this.getVertexBufferObjectManager());
		} else {
			button = null;
		}

		button.setAlpha(0.8f);
		mScene.attachChild(button);
		mScene.registerTouchArea(button);

		final PayloadData payload = new PayloadData(Utils.EMPTY_ID, null, button, 0, ButtonType, mGameLogic);
		button.setUserData(payload);
	}

	private void addPiece(PieceRecord pc) {
		addPiece(pc.Id, pc.X, pc.Y, pc.Clr, pc.vX, pc.vY);
	}

	/**
	 * The circle body has radius 24 and is centred 28 px right of and below the sprite's top-left
	 * corner. The payload goes on the body, where getState and the touch handlers read the id and
	 * colour.
	 */
	private void addPiece(int id, float pX, float pY, int PieceColor, float velX, float velY) {
		this.mFaceCount++;
		Debug.d("Faces: " + this.mFaceCount);

		final Body body;
		final AnimatedSprite face;

		if (PieceColor == PLAYER_RIGHT) {
			face = new AnimatedSprite(pX, pY, this.mBlackPieceTextureRegion, this.getVertexBufferObjectManager());
			body = PhysicsFactory.createCircleBody(this.mPhysicsWorld, face.getX() + 28,
					face.getY() + 28, 24, BodyDef.BodyType.DynamicBody, FIXTURE_DEF);
		} else {
			face = new AnimatedSprite(pX, pY, this.mWhitePieceTextureRegion, this.getVertexBufferObjectManager());
			body = PhysicsFactory.createCircleBody(this.mPhysicsWorld, face.getX() + 28,
					face.getY() + 28, 24, BodyDef.BodyType.DynamicBody, FIXTURE_DEF);
		}

		final PayloadData payload = new PayloadData(id, body, face, PieceColor, Utils.TYPE_PIECE, mGameLogic);
		this.mScene.attachChild(face);
		this.mScene.registerTouchArea(face);
		// Bullet mode makes Box2D use continuous collision for fast pieces so they do not pass
		// through each other in one step.
		body.setBullet(true);
		body.setLinearDamping(Utils.LINEAR_DAMPING);
		body.setAngularDamping(Utils.ANGULAR_DAMPING);
		body.setUserData(payload);
		// The connector copies the body's position and rotation to the sprite every physics step.
		this.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(face, body, true, true));

		Vector2 velocity = Vector2Pool.obtain(velX, velY);
		Log.w("BODY DATA", "ID = " + id + " X:" + body.getPosition().x + " Y:" + body.getPosition().y + " vel:" + velocity.len() + " clr:" + PieceColor);
		// The stored velocity is restored, so a snapshot taken mid-shot keeps moving after a
		// rebuild.
		body.setLinearVelocity(velocity);
		Vector2Pool.recycle(velocity);
	}

	/**
	 * Bridges the engine's callback-style start-up to the plain methods above. The callback is
	 * signalled only after the resources are loaded.
	 */
	@Override
	public void onCreateResources(IGameInterface.OnCreateResourcesCallback pCallback) throws Exception {
		onCreateResources();
		pCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(IGameInterface.OnCreateSceneCallback pCallback) throws Exception {
		onCreateScene();
		pCallback.onCreateSceneFinished(mScene);
	}

	@Override
	public void onPopulateScene(Scene pScene, IGameInterface.OnPopulateSceneCallback pCallback) throws Exception {
		pCallback.onPopulateSceneFinished();
	}

	/**
	 * Item ids passed to SpriteMenuItem and matched in onMenuItemClicked.
	 */
	protected static final int MENU_START = 1;
	protected static final int MENU_QUIT = 2;
	protected static final int MENU_RESUME = 4;

	// MENU
	protected MenuScene mMenuScene;

	/**
	 * On the high-score overlay, marked with type 3, any item click just closes it. START clears
	 * the menu, restores the saved game or builds a fresh board, and leaves the start menu. RESUME
	 * only closes the menu. EXIT finishes the activity, and onDestroy then saves.
	 */
	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY) {

		boolean res = false;
		PayloadData payload = (PayloadData) pMenuScene.getUserData();

		if (payload != null && payload.getTypeData() == 3) {

			pMenuScene.back();
			mMenuScene = null;

		} else {

			switch (pMenuItem.getID()) {
				case MENU_START:
					this.mScene.reset();
					this.mScene.clearChildScene();
					this.mMenuScene.reset();
					this.mMenuScene = null;
					loadFromState();

					inStartMenu = false;
					res = true;
					break;
				case MENU_RESUME:
					this.mScene.reset();
					this.mScene.clearChildScene();
					this.mMenuScene.reset();
					this.mMenuScene = null;
					res = true;
					break;
				case MENU_QUIT:
					this.finish();
					res = true;
					break;

				default:

					break;
			}


		}


		return res;
	}

	/**
	 * A saved string is parsed into a StateMessage that restores pieces, turn and GameLogic's
	 * state, and the game counts as started. An empty string or any parse failure gives a fresh
	 * layout.
	 */
	public void loadFromState() {
		String stateStr = mPreferences.getString(Utils.PREFERENCE_SAVESTATE_CP, "");
		Log.w("GAMESTATE", stateStr);

		try {

			if (!stateStr.equals("")) {
				StateMessage stateMsg = Utils.jsonSerializer.fromJson(stateStr, StateMessage.class);
				setState(stateMsg);
				if (stateMsg.mLg != null && !stateMsg.mLg.equals("")) {
					mGameLogic.setGLState(stateMsg.mLg);
				}
				gameStarted = true;
			} else {
				addPieces();
			}

		} catch (Exception e) {
			addPieces();
		}
	}

	/**
	 * Builds a read-only overlay with a centred header and one row per saved entry, each 25 px
	 * lower than the last. The type-3 payload lets both touch handlers recognise it and close it.
	 * Each entry is split at its first space into score and date. An entry with no space makes
	 * substring throw and is skipped, though its row is still counted, leaving a gap.
	 */
	protected MenuScene createHighScores() {
		final MenuScene highScoreScene = new MenuScene(this.mCamera);

		PayloadData payload = new PayloadData(-1, null, null, 0, 3, null);

		//*HEADER*
		BitmapTextureAtlas fntBigTexture = new BitmapTextureAtlas(getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Font tmpBigFont = FontFactory.create(this.getFontManager(), fntBigTexture,
				Typeface.create(Typeface.DEFAULT, Typeface.BOLD),
				32, false, Color.WHITE_ABGR_PACKED_INT);
		tmpBigFont.load();

		BitmapTextureAtlas fntTexture = new BitmapTextureAtlas(getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Font tmpFont = FontFactory.create(this.getFontManager(), fntTexture,
				Typeface.create(Typeface.DEFAULT, Typeface.BOLD),
				20, false, Color.WHITE_ABGR_PACKED_INT);
		tmpFont.load();


		Text currentTextItem = new Text(CAMERA_WIDTH / 2, 0,
				tmpBigFont, "HIGH SCORE", 30,
				new TextOptions(HorizontalAlign.CENTER),
				this.getVertexBufferObjectManager());
		currentTextItem.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		highScoreScene.attachChild(currentTextItem);
		currentTextItem.setPosition(CAMERA_WIDTH / 2 - currentTextItem.getWidth() / 2, 0);

		//*Result table*
		Set<String> allScore = new LinkedHashSet<String>();
		// A LinkedHashSet keeps the entries in the order they were read and drops duplicates.
		Utils.readStringSet(mPreferences, Utils.PREFERENCE_HISCORES, allScore);
		Iterator<String> itr = allScore.iterator();
		String currentElement;
		int i = 0;

		while (itr.hasNext()) {
			currentElement = itr.next();
			i++;
			try {
				String tmpStr = currentElement.trim();
				int firstDivisor = tmpStr.indexOf(" ");
				String currScore = tmpStr.substring(0, firstDivisor).trim();
				String currDate = tmpStr.substring(firstDivisor, tmpStr.length()).trim();
				//Do not show empty (improper save data)
				if (currDate != null && currDate.length() > 0 && currScore != null && currScore.length() > 0) {
					currentTextItem = new Text(CAMERA_WIDTH / 3, Utils.HISCORE_YPOS + i * 25,
							tmpFont, currScore, 20,
							new TextOptions(HorizontalAlign.CENTER),
							this.getVertexBufferObjectManager());
					currentTextItem.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
					highScoreScene.attachChild(currentTextItem);
					// The score is placed to the left of the one-third mark and the date 30 px to
					// its right, so both columns line up whatever the text width.
					currentTextItem.setPosition(CAMERA_WIDTH / 3 - currentTextItem.getWidth() / 2 - 10, Utils.HISCORE_YPOS + i * 25);

					currentTextItem = new Text(CAMERA_WIDTH / 3, Utils.HISCORE_YPOS + i * 25,
							tmpFont, currDate, 20,
							new TextOptions(HorizontalAlign.CENTER),
							this.getVertexBufferObjectManager());
					currentTextItem.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
					highScoreScene.attachChild(currentTextItem);
					currentTextItem.setPosition(CAMERA_WIDTH / 3 + 30, Utils.HISCORE_YPOS + i * 25);
				}

			} catch (Exception e) {
			}
		}

		highScoreScene.buildAnimations();
		highScoreScene.setBackgroundEnabled(true);
		highScoreScene.setOnMenuItemClickListener(this);
		highScoreScene.setOnSceneTouchListener(this);
		highScoreScene.setUserData(payload);

		return highScoreScene;
	}

	/**
	 * Starts peer discovery in the background. The game stays seatless until setNetParams runs.
	 */
	public void establishConnect() {
		mSniffer = new NetSniffer(this);
		mSniffer.start();
	}

	/**
	 * Completes network setup. The server plays white on the left locally and the client plays
	 * black on the right, while the opposite seat is a NetPlayer fed by the new data server. Only
	 * the server starts a new game here.
	 */
	public void setNetParams(InetAddress ownIP, InetAddress foundPeer, boolean isServer, int interactionId) {
		mSniffer = null;
		this.ownIP = ownIP;
		this.foundPeer = foundPeer;
		this.isServer = isServer;
		mNetDataServer = new NetDataServer(ownIP, foundPeer, isServer, interactionId);

		mNetDataServer.start();

		if (isServer) {
			Log.w("NETGAME", "THIS IS SERVER");
			//Local
			mWhiteUserPlayer = new UserPlayer(mGameLogic, PLAYER_LEFT, this);
			//NET
			mBlackUserPlayer = new NetPlayer(mGameLogic, PLAYER_RIGHT, mNetDataServer);
		} else {
			Log.w("NETGAME", "THIS IS CLIENT");
			//NET
			mWhiteUserPlayer = new NetPlayer(mGameLogic, PLAYER_LEFT, mNetDataServer);
			//Local
			mBlackUserPlayer = new UserPlayer(mGameLogic, PLAYER_RIGHT, this);
		}

		mGameLogic.registerPlayer(mWhiteUserPlayer);
		mGameLogic.registerPlayer(mBlackUserPlayer);
		Log.w("NETGAME", "Players registered");
		addNetSides();
		if (isServer) {
			newGame();
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
	}

	@Override
	public void onDisconnected() {
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
	}

	/**
	 * The only view with this listener is the share button added in onCreate.
	 */
	@Override
	public void onClick(View v) {
		//Share button pressed
		captureAndShareScreen();
	}
}
