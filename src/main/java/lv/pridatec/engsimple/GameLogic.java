/*
 * Runs the per-frame rules of a game in which players launch colored pieces across a Box2D board,
 * as an AndEngine update handler. Each update walks every physics body: it stops slow bodies,
 * counts pieces per color and removes those that left the board. Once nothing moves, it decides
 * whether a game ended, adjusts match wins and points, and hands the turn to the registered black
 * or white PlayerBase. Match, total, min and max scores are kept here and the setters write them
 * to the activity's SharedPreferences. In network mode it also passes state through NetController,
 * and a contact listener plays impact sounds and vibration while pieces move.
 */
package lv.pridatec.engsimple;

import static org.andengine.extension.physics.box2d.util.constants.PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.opengl.GLES20;
import android.os.Vibrator;
import android.util.Log;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.andengine.engine.Engine;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.IAreaShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.physics.box2d.util.Vector2Pool;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;

/**
 * As an IUpdateHandler, its onUpdate receives the elapsed seconds on each engine update it is
 * registered for, and that is where turns, counts and wins are evaluated.
 */
public class GameLogic implements IUpdateHandler
{
	//Control 
	private PhysicsWorld 	mPhysicsWorld;
	private Scene 			mScene;
	private Rect 			board;
	private Context 		mContext;
	private Vibrator 		mVibrator = null;
	private SoundPool 		mSoundPool = null;
	public int				sndIdClassic = 0;
	public int				sndIdTron = 0;
	private VertexBufferObjectManager vBufMgr = null;
	private Font mFont = null;
	private SimpleActivity mGameMain = null;
	private NetController mController = null;
	/**
	 * Pixel size used only to place the debug console: 60*12-40 puts it at y 680.
	 */
	private int boardCell = 60;

	private PlayerBase mWhitePlayer;
	private PlayerBase mBlackPlayer;
	
	private Text scoreBoard = null;
	private Text scoreBoardPoints = null;
	private Text scoreBoardPointsNeg = null;
	public Text debugConsole = null;

	private int 			gameMode = Utils.GAMETYPE_CP;
	/**
	 * Flipped by turnIsDone when a piece is launched, and read each frame to pick which player may
	 * move.
	 */
	private int 			turn = Utils.TURN_WHITE; // 1 white, 2 black
	/**
	 * False while any body moves faster than MIN_SPEED_FOR_TURN; it gates player moves, network
	 * sends and impact sound.
	 */
	private boolean 		turnAllowed = true;
	private boolean 		gameOver = false;
	private int 			winnerColor = 0;
	/**
	 * Set when a finished game has been credited, so later frames of the same ended game do not
	 * count it again; cleared by reload.
	 */
	private boolean			gameCounted = false;
	private int				mGameHardness = Utils.HARDNESS_EASY;
	private int				mSoundOn = Utils.SOUND_ON; // 6 means on
	private int				matchBlack = 0; //Black wins total
	private int				matchWhite = 0; //White wins total
	private int				totalScore = 0; //Overall score
	private int				matchScore = 0; // Signed value points
	private int				maxScore = 0; //Max overall score ever
	private int				minScore = 0; //Min overall score ever 
	
	private String          gameHash = "";

	/**
	 * Order matters here: the activity must be stored before anything calls getGameMain, since the
	 * preferences and the font and texture managers are reached through it.
	 */
	public GameLogic(PhysicsWorld pWorld, Scene pScene, Rect pStaticEdge,
			Context pContext,VertexBufferObjectManager pVertexBufMgr, Font pFont, SimpleActivity pMain)
	{
		mPhysicsWorld = pWorld;
		mScene = pScene;
		board = pStaticEdge;
		mContext = pContext;
		vBufMgr = pVertexBufMgr;
		mFont = pFont;
		setGameMain(pMain);
		// The controller is created here, so getController is non-null for the life of this object
		// unless replaced through setController.
		setController(new NetController(this));

		mVibrator = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
		// Body collisions in this world now reach beginContact below.
		mPhysicsWorld.setContactListener(getContactListener());

		// Up to 4 sounds can play at once on the music stream.
		mSoundPool = new SoundPool(4,AudioManager.STREAM_MUSIC,0);
		sndIdClassic = mSoundPool.load(mContext,R.raw.pieces_collide,0);
		sndIdTron = mSoundPool.load(mContext,R.raw.pieces_collide_tron,0);
		// Total is loaded before max because max defaults to the loaded total; each setter also
		// writes the value it accepts straight back to preferences.
		setTotalScore(getGameMain().mPreferences.getInt(Utils.PREFERENCE_TOTAL_SCORE,0));
		setMaxScore(getGameMain().mPreferences.getInt(Utils.PREFERENCE_MAX_SCORE, getTotalScore())); //Max by default it should be equal to the first total
		setMinScore(getGameMain().mPreferences.getInt(Utils.PREFERENCE_MIN_SCORE, 0));
		setSoundOn(getGameMain().mPreferences.getInt(Utils.PREFERENCE_SOUND, Utils.SOUND_ON));
		setGameHardness(getGameMain().mPreferences.getInt(Utils.PREFERENCE_HARDNESS, Utils.HARDNESS_EASY));
		
		Log.w("MYLOG", "Read TotalScore from Preferences" + getTotalScore());
		
		/* Create scoreboard */
		updateScoreBoard();
		// createScoreboard gives the console its own font atlas and attaches it to the scene at
		// once.
		debugConsole = createScoreboard(Color.WHITE);
		debugConsole.setText("");
		debugConsole.setSize(480, 30);
		debugConsole.setPosition(0,boardCell*12 - 40);
	}
	
	/**
	 * Snapshot of match progress only, as JSON; turn, game mode, hardness and min/max scores are
	 * not included.
	 */
	public String getGLState()
	{
		GameLogicState glState = new GameLogicState();
		glState.matchBlack = this.matchBlack;
		glState.matchWhite = this.matchWhite;
		glState.matchScore = this.matchScore;
		glState.totalScore = this.totalScore;
		glState.winnerColor = this.winnerColor;
		glState.gameCounted = this.gameCounted;
		glState.gameOver = this.gameOver;
		return Utils.jsonSerializer.toJson(glState, GameLogicState.class);
	}
	
	public void setGLState(String pState)
	{
		// Fields are assigned directly, so unlike setTotalScore the received total is not
		// range-checked or written to preferences.
		GameLogicState glState = Utils.jsonSerializer.fromJson(pState, GameLogicState.class);
		this.matchBlack = glState.matchBlack;
		this.matchWhite = glState.matchWhite;
		this.matchScore = glState.matchScore;
		this.totalScore = glState.totalScore;
		this.winnerColor = glState.winnerColor;
		this.gameCounted = glState.gameCounted;
		this.gameOver = glState.gameOver;
		// Redraws from the received values, and applies the match-win check inside
		// updateScoreBoard to them as well.
		updateScoreBoard();
	}

	/**
	 * Any color other than PIECE_BLACK fills the white slot, and registering the same color again
	 * replaces the earlier player.
	 */
	public void registerPlayer(PlayerBase pPlayer)
	{
		if (pPlayer.getPlayerColor() == Utils.PIECE_BLACK)
			mBlackPlayer = pPlayer;
		else
			mWhitePlayer = pPlayer;
	}
	
	public PhysicsWorld getPhysicsWorld()
	{
		return mPhysicsWorld;
	}
	
	public int getGameMode()
	{
		return gameMode;
	}
	
	public void setGameMode(int pMode)
	{
		gameMode = pMode;
	}
	
	/**
	 * Each call builds a new 256x256 atlas and a bold 32 px font, loads it, and attaches a
	 * centered Text of up to 30 characters at x 32; the caller owns the font and must unload it
	 * when the Text is dropped, as updateScoreBoard does.
	 */
	private Text createScoreboard(Color pColor)
	{
		BitmapTextureAtlas fontTexture = new BitmapTextureAtlas(getGameMain().getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Font font = FontFactory.create(getGameMain().getFontManager(), fontTexture, 
			    Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 32, false, Color.WHITE_ARGB_PACKED_INT);
		font.load();
		Text sBoard = new Text(32, Utils.SCOREBOARD_YPOS, font,
				" ", 
				30,
				new TextOptions(HorizontalAlign.CENTER), 
				vBufMgr);
		sBoard.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		sBoard.setColor(Color.WHITE);
		// This second setColor overrides the white set just above.
		sBoard.setColor(pColor);
		mGameMain.mScene.attachChild(sBoard); 
		return sBoard;
	}

	/**
	 * Only beginContact does work; the other callbacks are required by the interface and left
	 * empty.
	 */
	private ContactListener getContactListener()
    {
        return new ContactListener()
        {
            @Override
            public void beginContact(Contact contact)
            {
                // Fixture A's body must carry PayloadData as user data, or this cast fails on
                // every collision.
                GameLogic gameLogic = ( (PayloadData) (contact.getFixtureA().getBody().getUserData()) ).getGameLogic();
                // Vibration and sound happen only while a move is in progress (turnAllowed false)
                // and sound is enabled.
                if (gameLogic.getSoundOn() == Utils.SOUND_ON)
                	if (!gameLogic.turnAllowed)
                		gameLogic.getVibrator().vibrate(Utils.VIBRATE_IMPACT);

                float aVelocity = contact.getFixtureA().getBody().getLinearVelocity().len();
                float bVelocity = contact.getFixtureB().getBody().getLinearVelocity().len();
                // Volume follows the faster body: speeds 3 and 6 with MAX_SPEED 10 give max(0.3,
                // 0.6) = 0.6 for both channels.
                float coeff = Math.max(aVelocity/Utils.MAX_SPEED, bVelocity/Utils.MAX_SPEED); //Sound is played louder with greater impulse
                if (gameLogic.getSoundOn() == Utils.SOUND_ON)
                	if (!gameLogic.turnAllowed)
                	{
                		int soundId = sndIdClassic;
                		if (gameLogic.getGameMain().skinName.equals(Utils.PREFERENCE_SKIN_TRON))
                			soundId = sndIdTron;
                		        		
                		// Priority 0, no loop, normal playback rate.
                		gameLogic.getSoundPool().play(soundId,coeff,coeff,0,0,1);
                	}
            	                    
            }

			@Override
			public void endContact(Contact contact) {
			}

			@Override
			public void postSolve(Contact contact, ContactImpulse impulse) {
			}

			@Override
			public void preSolve(Contact contact, Manifold oldManifold) {
			}

        };
    }
	
	public boolean isTurnAllowed()
	{
		return turnAllowed;
	}

	public Vibrator getVibrator()
	{
		return mVibrator;
	}
	
	public SoundPool getSoundPool()
	{
		return mSoundPool;
	}

	public int getTurn()
	{
		return turn;
	}

	public void setTurn(int pTurn)
	{
		turn = pTurn;
	}

	/**
	 * Any value other than TURN_BLACK becomes TURN_BLACK.
	 */
	public void turnIsDone()
	{
		if (turn == Utils.TURN_BLACK)
			turn = Utils.TURN_WHITE;
		else
			turn = Utils.TURN_BLACK;
	}
	
	/**
	 * Together with getWhiteStepModifier this lowers the win threshold from 7 to 6 whenever the
	 * total is nonzero; only one of the two can be -1, since the total cannot be both above and
	 * below zero.
	 */
	private int getBlackStepModifier()
	{
		return ( totalScore > 0 )?-1:0;
	}

	private int getWhiteStepModifier()
	{
		return ( totalScore < 0 )?-1:0;
	}

	/**
	 * Rebuilds every score Text from scratch and also settles a finished match; called after each
	 * credited game, on reload and after setGLState.
	 */
	public void updateScoreBoard()
	{
		
		String score = getMatchWhite()+":"+getMatchBlack();
		String points = Math.abs(getMatchScore()) + "";
				
		Color normalColor = Utils.fntColor;
		Color redColor = Utils.fntColorRed;
		
		if (getGameMain().skinName.equals(Utils.PREFERENCE_SKIN_TRON))
		{
			normalColor = Utils.fntColorTron;
		}

		// Old texts are detached and their fonts unloaded before new ones are built, so repeated
		// calls do not leave stale texts or loaded fonts behind.
		if (scoreBoard != null)
		{
			mGameMain.mScene.detachChild(scoreBoard);
			scoreBoard.getFont().unload();
		}
		if (scoreBoardPoints != null)
		{
			mGameMain.mScene.detachChild(scoreBoardPoints);
			scoreBoardPoints.getFont().unload();
		}
		
		// Points appear only in GAMETYPE_CP, centered on x 32, in red when the signed match score
		// is negative.
		if (getGameMode() == Utils.GAMETYPE_CP)
		{
			if (getMatchScore() < 0)
			{
				scoreBoardPoints = createScoreboard(redColor);
				scoreBoardPoints.setText(points);
				scoreBoardPoints.setPosition(32 - scoreBoardPoints.getWidth()/2, Utils.SCOREBOARD_YPOS);
			}
			else
			{
				scoreBoardPoints = createScoreboard(normalColor);
				scoreBoardPoints.setText(points);
				scoreBoardPoints.setPosition(32 - scoreBoardPoints.getWidth()/2, Utils.SCOREBOARD_YPOS);
			}
		}
		
		// The score string was built before this check, so the shown text keeps the final count,
		// e.g. "7:3 Black WON!", even though the counters are then reset.
		if (getMatchBlack()>=7+getBlackStepModifier()+getWhiteStepModifier())
		{
			score = score + " Black WON!";	
			resetScore();
			// A black match win lowers the total by one; at -8 setTotalScore ignores the change.
			setTotalScore(getTotalScore()-1);
			if (getTotalScore()<getMinScore())
				setMinScore(getTotalScore());
		}

		// After a black win resetScore has zeroed matchWhite, so this branch cannot also fire in
		// the same call.
		if (getMatchWhite()>=7+getBlackStepModifier()+getWhiteStepModifier())
		{
			score = score + " White WON!";
			int winScore = getMatchScore();
			// The high score gets the match points and the total from before the increment below.
			saveHiScore(winScore, mGameHardness, gameMode, totalScore);
			resetScore();
			setTotalScore(getTotalScore()+1);
			if (getTotalScore()>maxScore)
				setMaxScore(getTotalScore());
		}
		
		scoreBoard = createScoreboard(normalColor);
		scoreBoard.setText(score);
		scoreBoard.setPosition(board.exactCenterX() - scoreBoard.getWidth()/2, Utils.SCOREBOARD_YPOS);

	}

	public int getMaxScore()
	{
		return maxScore;
	}

	/**
	 * Values outside -8..8 are ignored; accepted ones are committed to preferences synchronously.
	 */
	public void setMaxScore(int pMaxScore)
	{
		if (pMaxScore > 8 || pMaxScore < -8)
			return;
		maxScore = pMaxScore;
		SharedPreferences.Editor edit = getGameMain().mPreferences.edit();
        edit.putInt(Utils.PREFERENCE_MAX_SCORE, maxScore);
        edit.commit();
	}

	/**
	 * Nothing is stored for HS or NET games or for a negative match score.
	 */
	private void saveHiScore(int winScore, int Hardness, int Mode, int Level)
	{
		if (Mode == Utils.GAMETYPE_HS) return;
		if (winScore < 0) return;
		
        if (Mode == Utils.GAMETYPE_NET) return;
		
		String scoreNum = "        "+winScore;
		// Right-aligns the score in six characters: 42 becomes "    42".
		scoreNum = scoreNum.substring(scoreNum.length()-6);
		SimpleDateFormat sdfDate = new SimpleDateFormat("dd.MM.yyyy HH:mm");
		Date now = new Date();
		String strDate = sdfDate.format(now);
		String hiScore = scoreNum+"    "+strDate;
		// Because entries are a set, the same score saved within the same minute collapses into
		// one entry.
		Set<String> allScore = new LinkedHashSet<String>();
		Utils.readStringSet(getGameMain().mPreferences,Utils.PREFERENCE_HISCORES,allScore);
		allScore.add(hiScore);
		Log.w("HISCORE", "Current HI score"+hiScore);
		Utils.writeStringSet(getGameMain().mPreferences,Utils.PREFERENCE_HISCORES,allScore);
		
	}
	
	/**
	 * Clears only the current match; the total, min and max scores are untouched.
	 */
	public void resetScore()
	{
		matchBlack = 0;
		matchWhite = 0;
		matchScore = 0;
	}

	@Override
	public void onUpdate(float pSecondsElapsed)
	{
		boolean turnIsFinished = true;
		int whiteCnt = 0;
		int blackCnt = 0;
		Body body;
		PayloadData payload;

		/** Work with physics engine */
        Vector2 zeroVector = Vector2Pool.obtain(0,0);

        /** Logic traverses through bodies */
        Iterator<Body> itr = mPhysicsWorld.getBodies();
        ArrayList<IAreaShape> toRemove = new ArrayList<IAreaShape>();
        while(itr.hasNext())
        {
            body = itr.next();
            payload = (PayloadData)body.getUserData();
        	// Bodies at or below MIN_SPEED_FOR_TURN are forced to a full stop, linear and angular,
        	// so slow drift cannot keep a turn open.
        	if (body != null && body.getLinearVelocity().len() > Utils.MIN_SPEED_FOR_TURN) //Disregard slow drifts
        	{
         		turnIsFinished = false;
        	}
        	else
        	{
        		body.setLinearVelocity(zeroVector);
        		body.setAngularVelocity(0);
            }
        	
        	// Every body must carry PayloadData here; anything not black counts as white.
        	if (payload.getColorData() == Utils.PIECE_BLACK)
        		blackCnt++;
        	else
        		whiteCnt++;

        	// Pieces leaving the board are still counted this frame and only disappear from the
        	// counts next frame.
        	if ( isToRemove(payload.getAreaShapeData()) )
        		toRemove.add(payload.getAreaShapeData());
        }
        // Removal happens after the walk so the world's body list does not change while its
        // iterator is in use.
        for (IAreaShape face : toRemove)
        	removePiece(face);
        
        Vector2Pool.recycle(zeroVector);

        if (turnIsFinished)
        {
        	turnAllowed = true;
        	// Tells the activity whose turn it is on every frame in which all pieces are at rest.
        	getGameMain().setTurnTo(turn);
        	if (whiteCnt == 0 && blackCnt > 0 && !gameCounted)
        	{
        		winnerColor = Utils.PIECE_BLACK;
        		setGameOver(true);
        		setMatchBlack(getMatchBlack()+1);
        		updateMatchScore(blackCnt,whiteCnt);
            	// After crediting black, white loses one win when black reaches 7 minus white's
            	// wins plus the modifiers: with modifiers 0 and white at 3, black rising to 4
            	// matches 7-3, so white drops to 2 (never below 0).
            	if (matchBlack == 7-matchWhite+getBlackStepModifier()+getWhiteStepModifier())
            	{
            		setMatchWhite(getMatchWhite()-1);
            	}
            	updateScoreBoard();
            	gameCounted = true; //Once only
        	}
        	if (whiteCnt > 0 && blackCnt == 0 && !gameCounted)
        	{
        		winnerColor = Utils.PIECE_WHITE;
        		setGameOver(true);
        		setMatchWhite(getMatchWhite()+1);
        		updateMatchScore(blackCnt,whiteCnt);
        		if (matchBlack == 7-matchWhite+getWhiteStepModifier()+getBlackStepModifier())
            	{
            		setMatchBlack(getMatchBlack()-1);
            	}
            	updateScoreBoard();
            	gameCounted = true; //Once only
        	}
        	// Both colors still present means the game goes on; this is re-evaluated on each frame
        	// in which all pieces are at rest.
        	if (whiteCnt > 0 && blackCnt > 0 && !gameCounted)
        	{
        		winnerColor = 0;
        		setGameOver(false);
        	}
        	// An empty board ends the game with no winner and no change to any score.
        	if (whiteCnt == 0 && blackCnt == 0 && !gameCounted)
        	{
        		winnerColor = 0;
        		setGameOver(true);
        	}
        }
        else
        {
        	turnAllowed = false;
        }

        // In network mode this runs on every frame with all pieces at rest; only the server sends
        // state, but both sides check the control thread.
        if (turnAllowed && getGameMode() == Utils.GAMETYPE_NET)
		{
        	StateMessage state = mGameMain.getState(false);
        	if (mGameMain.isServer)
				getController().sendState(state);
        	getController().checkControlThread();
		}
        
        if (mBlackPlayer != null)
        {
	        // The player whose turn it is gets makeTurn on every such frame until a launch
	        // happens; launchPiece flips turn immediately, and the piece's motion then clears
	        // turnAllowed.
	        if (turn == Utils.TURN_BLACK
	        		&& turnAllowed && !isGameOver())
	        {
	        	mBlackPlayer.setYourTurn(true);
	        	mBlackPlayer.makeTurn();
	        }
	        else
	        	mBlackPlayer.setYourTurn(false);
        }
        
        if (mWhitePlayer != null)
        {
	        if (turn == Utils.TURN_WHITE
	        		&& turnAllowed && !isGameOver())
	        {
	        	mWhitePlayer.setYourTurn(true);
	        	mWhitePlayer.makeTurn();
	        	
	        }
	        else
	        	mWhitePlayer.setYourTurn(false);
        }
	}

	/**
	 * Replays a received move: finds the body whose payload ID matches and launches it with the
	 * recorded speed; with no match nothing happens and the turn stays. The parameter hides the
	 * turn field.
	 */
	public void registerTurn(TurnRecord turn)
	{
        Iterator<Body> itr = mPhysicsWorld.getBodies();
        Body currBody;
        Sprite currFace = null;
        
        while(itr.hasNext())
        {
            currBody = itr.next();
            PayloadData payload = (PayloadData)currBody.getUserData();

            if (payload != null && payload.getID() == turn.mPieceID)
            {
                currFace = (Sprite) payload.getAreaShapeData();
                break;
            }
        }

        if (currFace != null)
        {
        	launchPiece(currFace, turn.mSpeedX, turn.mSpeedY);
        }
	}

	/**
	 * Each remaining piece is worth lvlCoeff*hardCoeff points, whites adding and blacks
	 * subtracting. With total 2 (lvlCoeff 3) on medium (4), a black win with 3 blacks left changes
	 * matchScore by -36; with a negative total lvlCoeff is 0 and nothing changes.
	 */
	private void updateMatchScore(int blacksRemain, int whiteRemain)
	{
		int lvlCoeff = (totalScore<0)?0:totalScore+1;
		int hardCoeff = 1;
		switch (mGameHardness)
		{
			case Utils.HARDNESS_HARD:
				hardCoeff = 8;
				break;
			case Utils.HARDNESS_MEDIUM:
				hardCoeff = 4;
				break;
			default:
				break;
		}
		
		matchScore = matchScore - blacksRemain*lvlCoeff*hardCoeff + whiteRemain*lvlCoeff*hardCoeff;
	}

	@Override
	public void reset()
	{
	}

	public void reload()
	{
		reload(false);
	}
	
	/**
	 * isFromNet is true when the new level came from the network, so the level change is not sent
	 * back.
	 */
	public void reload(boolean isFromNet)
	{
	    turn = Utils.TURN_WHITE;
	    turnAllowed = true;
	    setGameOver(false);
		// After a white win black starts the next game
		if ( (getGameMode()==Utils.GAMETYPE_HS
		|| getGameMode()==Utils.GAMETYPE_NET)
		&& winnerColor == Utils.PIECE_WHITE )
		{	    	
	    	turn = Utils.TURN_BLACK;
		}
	    winnerColor = 0;
	    gameCounted = false;
	    updateScoreBoard();
		
		if (getController() != null && !isFromNet)
		{
			getController().sendNewLevel();
		}
	}
	
	public Sprite getNearestToEvent(TouchEvent pSceneTouchEvent)
	{
		Body currBody;
		Body closestBody = null;
        float closestDistance = 100000;
        float currDistance = 2*closestDistance;

        Log.w("MYLOG","Touch Event: X "+pSceneTouchEvent.getX()+" Y: "+pSceneTouchEvent.getY());
        
        Iterator<Body> itr = mPhysicsWorld.getBodies();
        while(itr.hasNext())
        {
            currBody = itr.next();
            // Body positions are meters, converted to pixels and shifted by 24 px, the same offset
            // isToRemove applies to shape coordinates.
            float posX = currBody.getPosition().x*PIXEL_TO_METER_RATIO_DEFAULT+24;
            float posY = currBody.getPosition().y*PIXEL_TO_METER_RATIO_DEFAULT+24;
            float dX = posX - pSceneTouchEvent.getX();
            float dY = posY - pSceneTouchEvent.getY();
            currDistance = (float) Math.sqrt(dX*dX + dY*dY); 
            // Linear scan keeping the nearest body; it is returned only if within
            // MAX_GRAB_DISTANCE, otherwise null.
            if (currDistance < closestDistance)
            {
            	closestBody = currBody;
            	closestDistance = currDistance;
            }
        }
        //Accept closest only if it holds up to criteria
        if (closestDistance < Utils.MAX_GRAB_DISTANCE)
        {
        	Log.w("MYLOG","Closest distance - success "+closestDistance+"body coords x:"+(closestBody.getPosition().x*PIXEL_TO_METER_RATIO_DEFAULT+24)+" y:"+(closestBody.getPosition().y*PIXEL_TO_METER_RATIO_DEFAULT+24));
        	PayloadData payload = (PayloadData) closestBody.getUserData();
        	return (Sprite) payload.getAreaShapeData();
        }
        Log.w("MYLOG","Closest distance - fail "+closestDistance);
        return null;

	}
	
	private boolean isToRemove(IAreaShape pSprite)
	{
		// True once the shape's corner passes an edge shifted by 24 px: with board.top 0, a y of
		// -25 is off the board.
		return (pSprite.getY() < board.top - 24 || pSprite.getY() > board.bottom - 24 || pSprite.getX() < board.left-24 || pSprite.getX() > board.right-24);
	}

	void removePiece(IAreaShape pFace)
	{
		// The engine lock keeps the body destruction and scene detach from running alongside the
		// engine's own update.
		Engine.EngineLock engineLock = getGameMain().getEngine().getEngineLock();
		engineLock.lock();

		//remove the body from the physics world and the shape from the touch areas
		PhysicsConnector facePhysicsConnector = mPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(pFace);
		// Without a connector the shape is only detached from the scene; there is no body or touch
		// area to release.
		if (facePhysicsConnector != null) { 
			mPhysicsWorld.unregisterPhysicsConnector(facePhysicsConnector);
			mPhysicsWorld.destroyBody(facePhysicsConnector.getBody());
			mScene.unregisterTouchArea(pFace);
		}

		mScene.detachChild(pFace);
		engineLock.unlock();
	}

	private void launchPiece(Sprite pFace, float pX, float pY)
    {
		Engine.EngineLock engineLock = getGameMain().getEngine().getEngineLock();
		engineLock.lock();
		Body faceBody = mPhysicsWorld.getPhysicsConnectorManager().findBodyByShape(pFace);
		if (faceBody != null)
		{
			// Clamp the launch speed to MAX_SPEED
			if ((pX*pX+pY*pY)>Utils.MAX_SPEED*Utils.MAX_SPEED)
			{
				float speed = (float) Math.sqrt(pX*pX+pY*pY);
				// Scales both parts by the same factor so the direction is kept: (12, 16) has
				// speed 20 and with MAX_SPEED 10 becomes (6, 8).
				pX = pX*Utils.MAX_SPEED/speed;
				pY = pY*Utils.MAX_SPEED/speed;
			}
			// The punch multiplier is applied after clamping, so the final speed can exceed
			// MAX_SPEED.
			Vector2 velocity = Vector2Pool.obtain(Utils.getPunchMultiplier()*pX, Utils.getPunchMultiplier()*pY);
			Log.w("Starting Velocity"," Velocity of body = "+velocity.len());
			faceBody.setLinearVelocity(velocity);
			Vector2Pool.recycle(velocity);
			// The turn passes only when a body was found; an unknown sprite leaves the turn
			// unchanged.
			turnIsDone();
		}

		engineLock.unlock();
		
	}

	public int getMatchBlack()
	{
		return matchBlack;
	}

	public void setMatchBlack(int matchBlack)
	{
		// Negative values are ignored, so the one-win penalties in onUpdate stop at zero.
		if (matchBlack < 0) return;
		this.matchBlack = matchBlack;
	}

	public int getMatchWhite()
	{
		return matchWhite;
	}

	public void setMatchWhite(int matchWhite)
	{
		if (matchWhite < 0) return;
		this.matchWhite = matchWhite;
	}

	public boolean isGameOver()
	{
		return gameOver;
	}

	public void setGameOver(boolean gameOver)
	{
		this.gameOver = gameOver;
	}

    public GameMessage getGameState()
    {
		return null;
    }

	public int getTotalScore()
	{
		return totalScore;
	}

	/**
	 * Out-of-range totals leave the old value in place; accepted ones are committed to preferences
	 * synchronously.
	 */
	public void setTotalScore(int totalScore) //Reasonable constraints, overall score can not exceed 8 and the other way
	{
		if (totalScore > 8 || totalScore < -8)
			return;
		this.totalScore = totalScore;
        SharedPreferences.Editor edit = getGameMain().mPreferences.edit();
        edit.putInt(Utils.PREFERENCE_TOTAL_SCORE, this.totalScore);
        edit.commit();
	}

	public int getSoundOn()
	{
		return mSoundOn;
	}

	public void setSoundOn(int pSoundOn)
	{
		// Stored as an int and compared with Utils.SOUND_ON by the contact listener; written to
		// preferences on every call.
		this.mSoundOn = pSoundOn;
		SharedPreferences.Editor edit = getGameMain().mPreferences.edit();
        edit.putInt(Utils.PREFERENCE_SOUND, this.mSoundOn);
        edit.commit();
	}

	public int getGameHardness() {
		return mGameHardness;
	}

	public void setGameHardness(int mGameHardness) {
		this.mGameHardness = mGameHardness;
		SharedPreferences.Editor edit = getGameMain().mPreferences.edit();
        edit.putInt(Utils.PREFERENCE_HARDNESS, this.mGameHardness);
        edit.commit();
	}

	public int getMatchScore()
	{
		return matchScore;
	}

	public void setMatchScore(int matchScore)
	{
		this.matchScore = matchScore;
	}


	public int getMinScore() {
		return minScore;
	}


	/**
	 * Same -8..8 limit as the total and max scores; accepted values are persisted at once.
	 */
	public void setMinScore(int minScore) {
        if (minScore > 8 || minScore < -8)
            return;
		this.minScore = minScore;
        SharedPreferences.Editor edit = getGameMain().mPreferences.edit();
        edit.putInt(Utils.PREFERENCE_MIN_SCORE, this.minScore);
        edit.commit();
	}

	private String getGameHash() {
		return gameHash;
	}

	private void setGameHash(String gameHash) {
		this.gameHash = gameHash;
	}

	public SimpleActivity getGameMain() {
		return mGameMain;
	}

	public void setGameMain(SimpleActivity mGameMain) {
		this.mGameMain = mGameMain;
	}

	public NetController getController() {
		return mController;
	}

	public void setController(NetController mController) {
		this.mController = mController;
	}

}
