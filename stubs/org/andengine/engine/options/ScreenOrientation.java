/* Stand-in for AndEngine (org.andengine), which no registry serves: only what Killer Checkers calls. */
package org.andengine.engine.options;

public enum ScreenOrientation {
	PORTRAIT_FIXED
}
