/*
 * Checks how a round win is counted and how it drives the match, the level and the high scores. It
 * also checks how high scores are sorted and capped in preferences. winRound removes all but one
 * black piece through the game logic, then knocks the last one off with a real swipe, so the
 * game's own end-of-round path runs. The other tests set the counters directly and call
 * updateScoreBoard to reach the match rules without playing.
 */
package lv.pridatec.engsimple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;

public class ScoreTest extends GameHarness {
	/** Leaves black one piece, in white's fourth column, and knocks it off the board with white's fourth piece. */
	void winRound() {
		// Indexes follow the left-to-right order of pieces(), so index 3 on each side faces the
		// other and the straight upward swipe from white's fourth hits it.
		List<Sprite> blacks = pieces(2);
		for (int i = 0; i < blacks.size(); i++) {
			if (i != 3) {
				logic.removePiece(blacks.get(i));
			}
		}
		swipe(pieces(1).get(3), 0, -300);
		untilRest();
	}

	@Test
	public void roundIsCountedOnceAndATapStartsTheNext() throws ReflectiveOperationException {
		start();
		startGame();
		int textures = loadedTextures();
		winRound();
		assertTrue(logic.isGameOver());
		assertEquals(1, logic.getMatchWhite());
		assertEquals(8, logic.getMatchScore());
		// Thirty more ticks in the game-over state must leave the win count at 1.
		tick(30);
		assertEquals(1, logic.getMatchWhite());
		// The wins "1:0" and the match score "8" are separate texts in the scene.
		assertTrue(texts(activity.mScene).contains("1:0"));
		assertTrue(texts(activity.mScene).contains("8"));

		// A tap starts the next round: black's row is at 162 and white's at 522, not at the 582 of
		// a fresh game.
		tap(240, 400);
		assertEquals(8, pieces(2).size());
		assertEquals(162, pieces(2).get(0).getY(), 0);
		assertEquals(522, pieces(1).get(0).getY(), 0); // white's row moved up by its win
		assertEquals(textures, loadedTextures()); // each new scoreboard lets the old one's font go
	}

	@Test
	public void matchWonSavesHighScoreShownInTheTable() {
		start();
		startGame();
		// Six wins plus the one from winRound make seven, which at level 0 completes the match.
		logic.setMatchWhite(6);
		winRound();
		assertTrue(texts(activity.mScene).contains("7:0 White WON!"));
		assertEquals(1, activity.mPreferences.getInt("TOTAL_SCORE", 0));
		assertEquals(1, activity.mPreferences.getInt("MAX_SCORE", 0));
		String hiScore = activity.mPreferences.getString("HI_SCORES_0", "");
		// The entry is the score padded with spaces, then groups of two, two and four digits and
		// an hh:mm time.
		assertTrue(hiScore, hiScore.matches(" +8 +\\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d"));

		press(11);
		MenuScene table = (MenuScene) activity.mScene.getChildScene();
		List<String> shown = texts(table);
		assertEquals("HIGH SCORE", shown.get(0));
		assertEquals("8", shown.get(1));
		// The table's third text is the entry after its score, trimmed: the date and time alone.
		assertEquals(hiScore.substring(hiScore.indexOf("8") + 1).trim(), shown.get(2));
		tap(240, 400);
		assertNull(activity.mScene.getChildScene());
	}

	@Test
	public void matchNeedsSevenWinsShiftedByTheLevelWithinItsBounds() {
		start();
		// Without startGame, the counters can still be set and updateScoreBoard called directly.
		logic.setMatchWhite(6);
		logic.updateScoreBoard();
		assertEquals(6, logic.getMatchWhite()); // level 0: six wins are not a match

		logic.setTotalScore(2); // black gets handicap pieces, white needs one win less
		logic.updateScoreBoard();
		// At level 2, six wins end the match: the win count resets to 0 and the level rises to 3,
		// which also becomes the maximum.
		assertEquals(0, logic.getMatchWhite());
		assertEquals(3, logic.getTotalScore());
		assertEquals(3, logic.getMaxScore());

		logic.setTotalScore(-8);
		logic.setMatchBlack(6);
		logic.updateScoreBoard();
		assertEquals(-8, logic.getTotalScore()); // the level stays within -8..8
		logic.setTotalScore(9);
		// The setter leaves preferences alone: the stored -8 came from the updateScoreBoard call
		// above, not from setTotalScore(9).
		assertEquals(-8, activity.mPreferences.getInt("TOTAL_SCORE", 0));
	}

	@Test
	public void noHighScoreInHotseatOrForNegativeScore() {
		start();
		// A hotseat win with a positive score, then a computer-mode win with a negative one:
		// neither writes a first high-score entry.
		logic.setGameMode(5);
		logic.setMatchScore(10);
		logic.setMatchWhite(7);
		logic.updateScoreBoard();
		logic.setGameMode(4);
		logic.setMatchScore(-10);
		logic.setMatchWhite(7);
		logic.updateScoreBoard();
		assertNull(activity.mPreferences.getString("HI_SCORES_0", null));
	}

	@Test
	public void highScoresBestFirstEqualScoresKeptTenAtMost() {
		start();
		// Entries are ordered by score, highest first, and the two fives with different dates stay
		// distinct, so the size is 3.
		TreeSet<String> sorted = new TreeSet<String>(new HiScoreComparator());
		sorted.add("     5    01.01.2026 10:00");
		sorted.add("    12    01.01.2026 10:00");
		sorted.add("     5    02.01.2026 10:00");
		assertEquals(3, sorted.size());
		assertEquals("    12    01.01.2026 10:00", sorted.first());
		assertTrue(sorted.remove("     5    02.01.2026 10:00")); // an entry is found by itself
		assertEquals("     5    01.01.2026 10:00", sorted.last());

		Set<String> scores = new LinkedHashSet<String>();
		// Scores 1 to 12 are written; ten are kept, with 12 in HI_SCORES_0 and 3 in HI_SCORES_9,
		// so 1 and 2 are dropped.
		for (int i = 1; i <= 12; i++) {
			scores.add("    " + i + "    01.01.2026 10:00");
		}
		SharedPreferences prefs = activity.mPreferences;
		Utils.writeStringSet(prefs, "HI_SCORES", scores);
		// Fills the given set from preferences, and it ends with ten entries even though twelve
		// were in it.
		Utils.readStringSet(prefs, "HI_SCORES", scores);
		assertEquals(10, scores.size());
		assertEquals("    12    01.01.2026 10:00", prefs.getString("HI_SCORES_0", null));
		assertEquals("    3    01.01.2026 10:00", prefs.getString("HI_SCORES_9", null));
	}
}
