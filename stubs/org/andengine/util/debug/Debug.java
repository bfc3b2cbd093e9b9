/* Stand-in for AndEngine (org.andengine), which no registry serves: only what Killer Checkers calls. */
package org.andengine.util.debug;

import android.util.Log;

public class Debug {
	public static void d(final String pMessage) {
		Log.d("AndEngine", pMessage);
	}
}
