package lv.pridatec.engsimple;

import com.badlogic.gdx.physics.box2d.Body;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureManager;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Starts the game as its host does, then drives it as a player: touches at scene coordinates and engine ticks. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {
	/**
	 * Thirty ticks per second; tick() hands onUpdate about 33,333,335 ns each, from the float
	 * 1/30.
	 */
	static final float TICK = 1f / 30;
	ActivityController<SimpleActivity> controller;
	SimpleActivity activity;
	GameLogic logic;

	/** Starts the activity; its engine thread is stopped so that the test ticks the engine itself. */
	SimpleActivity start() {
		controller = Robolectric.buildActivity(SimpleActivity.class).setup();
		activity = controller.get();
		ShadowLooper.idleMainLooper(); // the window lays out its views
		// Stopped so the world advances only in tick(); the engine thread would otherwise move
		// pieces between asserts.
		activity.getEngine().stop();
		// The game logic is reached through the new-game button's payload.
		logic = ((PayloadData) activity.findButton(3).getUserData()).getGameLogic();
		return activity;
	}

	/** Pauses and destroys the activity, as leaving the game does. */
	void close() {
		// Null after the first call, so a test's own close() and tearDown's do not close twice.
		if (controller != null) {
			controller.pause().stop().destroy();
			controller = null;
		}
	}

	@After
	public void tearDown() {
		close();
	}

	void touch(float x, float y, int action) {
		activity.getEngine().onTouchEvent(new TouchEvent(x, y, action));
	}

	void tap(float x, float y) {
		touch(x, y, TouchEvent.ACTION_DOWN);
		touch(x, y, TouchEvent.ACTION_UP);
	}

	/** Taps the button of that type in the middle. */
	void press(int buttonType) {
		Sprite button = activity.findButton(buttonType);
		// +32 reaches the middle of a 64 by 64 button.
		tap(button.getX() + 32, button.getY() + 32);
	}

	/** Touches the start menu's item and ticks once. */
	void startGame() {
		tap(240, 352);
		tick(1);
	}

	/** A swipe from the middle of the piece by (dX, dY). */
	void swipe(Sprite piece, float dX, float dY) {
		// +28 reaches the middle of a 56 wide piece.
		float x = piece.getX() + 28;
		float y = piece.getY() + 28;
		// Only down and up at the two points, with no move events between them.
		touch(x, y, TouchEvent.ACTION_DOWN);
		touch(x + dX, y + dY, TouchEvent.ACTION_UP);
	}

	void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			activity.getEngine().onUpdate((long) (TICK * 1e9));
		}
	}

	boolean moving() {
		for (Body body : bodies()) {
			// Any nonzero speed counts, so this is false only when every body is fully at rest.
			if (body.getLinearVelocity().len() > 0) {
				return true;
			}
		}
		return false;
	}

	/** Ticks until the game counts the pieces at rest again: the turn is over. */
	void untilRest() {
		// At least one tick runs, even when a turn is already allowed.
		tick(1);
		// At most 900 ticks, 30 seconds of game time; it then returns without failing, so callers
		// assert what they need.
		for (int i = 0; i < 900 && !logic.isTurnAllowed(); i++) {
			tick(1);
		}
	}

	List<Body> bodies() {
		List<Body> bodies = new ArrayList<Body>();
		for (Iterator<Body> itr = logic.getPhysicsWorld().getBodies(); itr.hasNext();) {
			bodies.add(itr.next());
		}
		return bodies;
	}

	/** The pieces of a colour (1 white, 2 black), left to right as laid out. */
	List<Sprite> pieces(int color) {
		List<Sprite> pieces = new ArrayList<Sprite>();
		for (Body body : bodies()) {
			PayloadData payload = (PayloadData) body.getUserData();
			// Every body must carry a PayloadData; any other user data throws here.
			if (payload.getColorData() == color) {
				pieces.add((Sprite) payload.getAreaShapeData());
			}
		}
		// Sorted by x, so an index names the same column across calls; List.sort is stable for
		// equal x.
		pieces.sort((a, b) -> Float.compare(a.getX(), b.getX()));
		return pieces;
	}

	/** How many textures the engine holds loaded. */
	int loadedTextures() throws ReflectiveOperationException {
		// Read by reflection from TextureManager's private set, so renaming that field breaks
		// this.
		Field loaded = TextureManager.class.getDeclaredField("mTexturesLoaded");
		loaded.setAccessible(true);
		return ((Set<?>) loaded.get(activity.getTextureManager())).size();
	}

	/** The texts the scene shows, in the order attached. */
	static List<String> texts(Scene scene) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < scene.getChildCount(); i++) {
			IEntity child = scene.getChildByIndex(i);
			if (child instanceof Text) {
				texts.add(((Text) child).getText().toString());
			}
		}
		return texts;
	}

	/** The scoreboard of wins, the last text with a colon. */
	static Text scoreboard(SimpleActivity activity) {
		Text scoreboard = null;
		for (int i = 0; i < activity.mScene.getChildCount(); i++) {
			IEntity child = activity.mScene.getChildByIndex(i);
			// The last match wins, so a text with a colon attached later would be taken instead.
			if (child instanceof Text && ((Text) child).getText().toString().contains(":")) {
				scoreboard = (Text) child;
			}
		}
		return scoreboard;
	}
}
