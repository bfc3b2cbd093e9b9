/* Stand-in for AndEngine (org.andengine), which no registry serves: only what Killer Checkers calls. */
package org.andengine.opengl.texture;

/** No GL here: the manager is only handed to the atlases. */
public class TextureManager {
}
