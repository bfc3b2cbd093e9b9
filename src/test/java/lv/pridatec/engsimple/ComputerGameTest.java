/*
 * Plays against the computer through touches and engine ticks and checks the basic rules. A swipe
 * launches a white piece and hands the turn to black, and the computer answers. A swipe that is
 * too short does nothing, and a piece that leaves the board is removed. The accelerometer cancels
 * gravity, and a back-key exit saves a game that the next start restores. Time moves only through
 * tick and untilRest, because the harness stops the engine's own thread.
 */
package lv.pridatec.engsimple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.KeyEvent;

import com.badlogic.gdx.math.Vector2;

import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

public class ComputerGameTest extends GameHarness {
	@Test
	public void swipeLaunchesWhiteThenComputerShootsBlack() {
		start();
		startGame();
		assertNull(activity.mScene.getChildScene());
		assertEquals(8, pieces(1).size());
		assertEquals(8, pieces(2).size());
		// Alpha marks whose turn it is: 1.0 for the side to move and 0.4 for the other.
		assertEquals(1.0f, activity.whitePiece.getAlpha(), 0);
		assertEquals(0.4f, activity.blackPiece.getAlpha(), 0);

		Sprite white = pieces(1).get(3);
		float whiteY = white.getY();
		swipe(white, 0, -200);
		// The turn passes to black as soon as the swipe is taken, before any tick moves the piece.
		assertEquals(2, logic.getTurn());
		tick(1);
		assertTrue(moving());
		untilRest();
		// Y falls as a piece moves up the board; a drop of more than 100 from the 200-pixel swipe
		// shows it travelled.
		assertTrue(white.getY() < whiteY - 100);
		// the computer has shot a black piece, and the turn is white's again
		untilRest();
		assertEquals(1, logic.getTurn());
		assertEquals(1.0f, activity.whitePiece.getAlpha(), 0);
		assertEquals(0.4f, activity.blackPiece.getAlpha(), 0);
	}

	@Test
	public void tooShortSwipeLaunchesNothing() {
		start();
		startGame();
		// A 2,-2 swipe, under three pixels long, falls short of a launch, so nothing moves in five
		// ticks and the turn stays white's.
		swipe(pieces(1).get(0), 2, -2);
		tick(5);
		assertFalse(moving());
		assertEquals(1, logic.getTurn());
	}

	@Test
	public void pieceOffTheBoardIsRemoved() {
		start();
		startGame();
		Sprite white = pieces(1).get(0);
		// A 300-pixel swipe down sends the leftmost white piece off the bottom edge; within ten
		// ticks it is gone from both the physics world and the scene.
		swipe(white, 0, 300);
		tick(10);
		assertEquals(7, pieces(1).size());
		assertFalse(pieces(1).contains(white));
		for (int i = 0; i < activity.mScene.getChildCount(); i++) {
			assertNotEquals(white, activity.mScene.getChildByIndex(i));
		}
	}

	@Test
	public void accelerometerKeepsTheBoardLevel() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		start();
		// Gravity is made nonzero first, so that zero afterwards proves the sensor event reset it.
		logic.getPhysicsWorld().setGravity(new Vector2(0, 9.8f));
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] { 0, 9.8f, 0 }).build());
		assertEquals(0, logic.getPhysicsWorld().getGravity().len(), 0);
	}

	@Test
	public void exitSavesTheGameAndTheNextStartRestoresIt() {
		start();
		startGame();
		swipe(pieces(1).get(2), 0, -200);
		untilRest();
		untilRest();
		// Snapshot taken after a full white turn and the computer's reply, kept as a string to
		// compare after the restart.
		String state = activity.getState(true).toString();

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.mScene.getChildScene() instanceof MenuScene);
		tap(240, 288); // resume, above exit
		assertNull(activity.mScene.getChildScene());

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		tap(240, 416); // exit
		assertTrue(activity.isFinishing());
		// By the time close() has paused and destroyed the activity, the save must be in
		// preferences under SAVE_STATE_COMPUTER.
		close();
		assertNotEquals("", activity.mPreferences.getString("SAVE_STATE_COMPUTER", ""));

		start();
		// The same start-menu tap now resumes the saved game rather than a fresh one, as the equal
		// state string shows.
		tap(240, 352);
		assertEquals(state, activity.getState(true).toString());
		assertEquals(1, logic.getTurn());
	}
}
