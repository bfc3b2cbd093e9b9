/* Stand-in for AndEngine (org.andengine), which no registry serves: only what Killer Checkers calls. */
package org.andengine.opengl.texture;

import java.util.HashSet;
import java.util.Set;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/** No GL here: the manager holds the textures that are loaded, until they are unloaded. */
public class TextureManager {
	private final Set<BitmapTextureAtlas> mTexturesLoaded = new HashSet<BitmapTextureAtlas>();

	public void loadTexture(final BitmapTextureAtlas pTexture) {
		this.mTexturesLoaded.add(pTexture);
	}

	public void unloadTexture(final BitmapTextureAtlas pTexture) {
		this.mTexturesLoaded.remove(pTexture);
	}
}
