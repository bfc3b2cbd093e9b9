/*
 * Drives the game's on-screen buttons through the harness and checks that each choice changes the
 * running game, is written to the activity's preferences, and is read back at the next start. The
 * first test steps through difficulty, skin and sound in one session, then closes the activity and
 * starts a new one to check the stored skin, sound and hardness. The second switches to hotseat
 * and checks that the turn passes between two local players with no computer move. Each test calls
 * start() and then startGame(), because press(), pieces() and logic need the activity and its game
 * logic.
 */
package lv.pridatec.engsimple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;

public class ButtonsTest extends GameHarness {
	/**
	 * Turns each piece into an "x,y" string so two lists can be compared with assertEquals;
	 * pieces() sorts left to right, so equal lists mean the pieces hold the same places.
	 */
	static List<String> positions(List<Sprite> pieces) {
		List<String> positions = new ArrayList<String>();
		for (Sprite piece : pieces) {
			positions.add(piece.getX() + "," + piece.getY());
		}
		return positions;
	}

	@Test
	public void buttonsStoreAndShowTheirChoicesReadBackAtTheNextStart() throws ReflectiveOperationException {
		start();
		startGame();
		// The first untilRest waits out white's shot and the second the computer's reply, so the
		// board is changed before new game is pressed.
		swipe(pieces(1).get(0), 0, -150);
		untilRest();
		untilRest();
		press(3); // new game
		// A full white row, the first piece back at y 582 and turn 1 show a fresh layout rather
		// than the board left by the swipe.
		assertEquals(8, pieces(1).size());
		assertEquals(582, pieces(1).get(0).getY(), 0);
		assertEquals(1, logic.getTurn());

		// easy -> medium -> hard -> easy -> medium -> hard: from here on the computer aims without error
		int[][] steps = { { 9, 10 }, { 10, 8 }, { 8, 9 }, { 9, 10 }, { 10, 8 } };
		// Each step is {button pressed, button expected next}: the difficulty button's type is
		// also the value stored under IS_HARD. For example, pressing 9 stores 10 and shows button
		// 10, and five presses run from 9 round to 8.
		for (int[] step : steps) {
			press(step[0]);
			assertEquals(step[1], activity.mPreferences.getInt("IS_HARD", 0));
			assertNotNull(activity.findButton(step[1]));
		}

		// White's places and the board sprite are taken before the skin change, so afterwards the
		// board can be shown replaced while the pieces stay put.
		List<String> whites = positions(pieces(1));
		Sprite board = activity.mScene.getBackground().getSprite();
		// The count after the switch must match the count before, so loading the new skin's
		// textures must be balanced by unloading the old skin's.
		int textures = loadedTextures();
		press(12); // skin classic -> tron
		assertEquals(textures, loadedTextures()); // the old skin's textures and scoreboard fonts are let go
		assertEquals("tron", activity.mPreferences.getString("SKIN", ""));
		assertNotNull(activity.findButton(13));
		assertNull(activity.findButton(12));
		assertNotSame(board, activity.mScene.getBackground().getSprite());
		assertEquals(whites, positions(pieces(1)));
		// Only the red channel is compared to show that the scoreboard took the tron colour.
		assertEquals(Utils.fntColorTron.getRed(), scoreboard(activity).getColor().getRed(), 0);
		ShadowSoundPool sounds = shadowOf(logic.getSoundPool());
		swipe(pieces(1).get(3), 0, -300); // into black's fourth piece
		untilRest();
		assertTrue(sounds.wasResourcePlayed(R.raw.pieces_collide_tron));

		// Sound follows the same scheme: pressing 6 stores 7 and shows button 7.
		press(6); // sound off
		assertEquals(7, activity.mPreferences.getInt("IS_SOUND_ON", 0));
		assertNotNull(activity.findButton(7));
		untilRest(); // the computer's turn, silent
		// Cleared after the computer's silent turn, so the check below sees only sounds from the
		// next white shot.
		sounds.clearPlayed();
		Sprite white = pieces(1).get(0);
		Sprite target = pieces(2).get(0);
		// Picks the black piece whose top-left corner is nearest white's, so the swipe aims
		// straight at it and the assert below can require a hit.
		for (Sprite black : pieces(2)) {
			if (Math.hypot(black.getX() - white.getX(), black.getY() - white.getY())
					< Math.hypot(target.getX() - white.getX(), target.getY() - white.getY())) {
				target = black;
			}
		}
		List<String> blacks = positions(pieces(2));
		swipe(white, target.getX() - white.getX(), target.getY() - white.getY());
		untilRest();
		assertNotEquals(blacks, positions(pieces(2))); // a black piece was hit
		assertFalse(sounds.wasResourcePlayed(R.raw.pieces_collide_tron));
		// The new activity built by start() has only the preferences to go on.
		close();

		start();
		assertEquals("tron", activity.skinName);
		assertNotNull(activity.findButton(13));
		assertNotNull(activity.findButton(7));
		assertNotNull(activity.findButton(8));
		assertEquals(8, logic.getGameHardness());
	}

	@Test
	public void hotseatTurnPassesFromOnePersonToTheOther() {
		start();
		startGame();
		// The mode button works the same way: pressing 4 shows button 5, and getGameMode returns
		// 5.
		press(4); // computer -> hotseat
		assertNotNull(activity.findButton(5));
		assertEquals(5, logic.getGameMode());
		List<String> blacks = positions(pieces(2));
		// The second untilRest would cover a computer reply; black's unchanged places show that
		// none came.
		swipe(pieces(1).get(0), 0, -60);
		untilRest();
		untilRest();
		assertEquals(2, logic.getTurn());
		assertEquals(blacks, positions(pieces(2))); // no computer played black for the person
		Sprite black = pieces(2).get(7);
		float blackY = black.getY();
		// The second player swipes black's rightmost piece downward; y growing by more than 50 of
		// the 60 shows it launched.
		swipe(black, 0, 60);
		untilRest();
		assertTrue(black.getY() > blackY + 50);
		assertEquals(1, logic.getTurn());
	}
}
