/*
 * Checks the share button in the bar. Once an app is registered for image/jpeg sends, the button
 * appears. Clicking it attaches a screen grabber to the scene; on the next engine tick the grabber
 * stores the grab, starts a send intent with the image and a message, and leaves the scene. The
 * app is registered before start(), because the bar without one holds only two children.
 */
package lv.pridatec.engsimple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ShareTest extends GameHarness {
	@Test
	public void shareButtonGrabsStoresAndSharesTheScreen() {
		ResolveInfo shareApp = new ResolveInfo();
		shareApp.activityInfo = new ActivityInfo();
		shareApp.activityInfo.packageName = "com.example.share";
		shareApp.activityInfo.name = "ShareActivity";
		// Registered on the package manager's shadow, so a query for an image/jpeg ACTION_SEND
		// resolves to this app.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/jpeg"), shareApp);
		start();
		startGame();
		LinearLayout bar = (LinearLayout) activity.findViewById(R.id.gThings);
		// Index 2 comes after the ad view and the +1 button.
		ImageButton share = (ImageButton) bar.getChildAt(2);
		assertEquals(48, share.getWidth()); // the ad and +1 stand-ins leave it room in the bar
		int children = activity.mScene.getChildCount();

		share.performClick();
		// The click attaches exactly one child, the grabber.
		assertEquals(children + 1, activity.mScene.getChildCount());
		tick(1); // the grab is served on the next draw pass

		Intent shared = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, shared.getAction());
		assertEquals("image/jpeg", shared.getType());
		assertEquals(Utils.UI_SCREENSHOT_MSG + Utils.UI_SCREENSHOT_URL, shared.getStringExtra(Intent.EXTRA_TEXT));
		Uri image = shared.getParcelableExtra(Intent.EXTRA_STREAM);
		// The image URI points into the media content provider, where the grab was stored.
		assertTrue(String.valueOf(image), image.toString().startsWith("content://media/"));
		assertEquals(children, activity.mScene.getChildCount());
		// After the tick none of the remaining children is a grabber.
		for (int i = 0; i < children; i++) {
			assertFalse(activity.mScene.getChildByIndex(i) instanceof fglGrabber);
		}
	}
}
