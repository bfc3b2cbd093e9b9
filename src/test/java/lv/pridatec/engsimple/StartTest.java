/*
 * Checks what a fresh start shows before any game: the 480 by 900 board, a 0:0 scoreboard, the six
 * buttons below, both turn-marker pieces, the start menu as a child scene, and a bar holding only
 * the ad and +1 views.
 */
package lv.pridatec.engsimple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.plus.PlusOneButton;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;

public class StartTest extends GameHarness {
	@Test
	public void startShowsBoardScoreboardButtonsAndStartMenu() {
		start();
		Scene scene = activity.mScene;
		Sprite board = scene.getBackground().getSprite();
		assertEquals(480, board.getWidth(), 0);
		assertEquals(900, board.getHeight(), 0);
		assertTrue(texts(scene).contains("0:0"));
		// new game, mode, skin, difficulty (easy), sound (on), high scores
		for (int type : new int[] { 3, 4, 12, 9, 6, 11 }) {
			assertNotNull("button " + type, activity.findButton(type));
		}
		assertNotNull(activity.whitePiece);
		assertNotNull(activity.blackPiece);
		// The start menu stays as the scene's child scene until the tap that startGame makes in
		// the harness.
		assertTrue(scene.getChildScene() instanceof MenuScene);
		LinearLayout bar = (LinearLayout) activity.findViewById(R.id.gThings);
		assertTrue(bar.getChildAt(0) instanceof AdView);
		assertTrue(bar.getChildAt(1) instanceof PlusOneButton);
		assertEquals(2, bar.getChildCount()); // no share app: no share button
	}
}
