/* Stand-in for AndEngine (org.andengine), which no registry serves: only what Killer Checkers calls. */
package org.andengine.opengl.font;

import android.graphics.Typeface;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class FontFactory {
	public static Font create(final FontManager pFontManager, final BitmapTextureAtlas pTexture,
			final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor) {
		// Typeface, antialiasing and color are ignored here, unlike AndEngine.
		return new Font(pTexture, pSize);
	}
}
