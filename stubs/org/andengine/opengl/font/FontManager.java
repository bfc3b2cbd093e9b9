/* Stand-in for AndEngine (org.andengine), which no registry serves: only what Killer Checkers calls. */
package org.andengine.opengl.font;

/** No GL here: the manager is only handed to the fonts. */
public class FontManager {
}
