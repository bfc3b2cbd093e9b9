/* Stand-in for AndEngine (org.andengine), which no registry serves: only what Killer Checkers calls. */
package org.andengine.opengl.util;

/** No GL here: the state handed down the draw pass. */
public class GLState {
}
