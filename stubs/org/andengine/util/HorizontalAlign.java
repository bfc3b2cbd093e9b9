/* Stand-in for AndEngine (org.andengine), which no registry serves: only what Killer Checkers calls. */
package org.andengine.util;

public enum HorizontalAlign {
	CENTER
}
