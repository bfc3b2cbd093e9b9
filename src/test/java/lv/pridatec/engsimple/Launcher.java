package lv.pridatec.engsimple;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the game under Robolectric as its host: README's start command. The test command does not run it. */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void run() throws InterruptedException {
		// Log output goes to the console.
		ShadowLog.stream = System.out;
		final ActivityController<SimpleActivity> controller = Robolectric.buildActivity(SimpleActivity.class).setup();
		// Runs for the "seconds" system property, 4 by default, then shuts the activity down.
		Thread.sleep(Long.getLong("seconds", 4) * 1000);
		controller.pause().stop().destroy();
	}
}
