/* Stand-in for AndEngine (org.andengine), which no registry serves: only what Killer Checkers calls. */
package org.andengine.opengl.font;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/** No glyphs here: a font keeps its size, which the texts measure by; load() and unload() load and unload its texture. */
public class Font {
	private final BitmapTextureAtlas mTexture;
	private final float mSize;

	public Font(final BitmapTextureAtlas pTexture, final float pSize) {
		this.mTexture = pTexture;
		this.mSize = pSize;
	}

	public float getSize() {
		return this.mSize;
	}

	public void load() {
		this.mTexture.load();
	}

	public void unload() {
		this.mTexture.unload();
	}
}
