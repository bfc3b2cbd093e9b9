/* Stand-in for AndEngine (org.andengine), which no registry serves: only what Killer Checkers calls. */
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;

import java.io.DataInputStream;
import java.io.IOException;

import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

/** Regions take their size from the PNG header of their asset; a missing asset fails. */
public class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static TextureRegion createFromAsset(final BitmapTextureAtlas pAtlas, final Context pContext,
			final String pAssetPath, final int pTextureX, final int pTextureY) {
		final int[] size = readSize(pContext, pAssetPath);
		return new TextureRegion(size[0], size[1]);
	}

	public static TiledTextureRegion createTiledFromAsset(final BitmapTextureAtlas pAtlas, final Context pContext,
			final String pAssetPath, final int pTextureX, final int pTextureY, final int pTileColumns, final int pTileRows) {
		final int[] size = readSize(pContext, pAssetPath);
		return new TiledTextureRegion(size[0], size[1], pTileColumns, pTileRows);
	}

	private static int[] readSize(final Context pContext, final String pAssetPath) {
		try (DataInputStream in = new DataInputStream(pContext.getAssets().open(sAssetBasePath + pAssetPath))) {
			in.skipBytes(16); // signature, IHDR length and type
			return new int[] { in.readInt(), in.readInt() };
		} catch (final IOException e) {
			throw new IllegalArgumentException("Failed loading asset: " + sAssetBasePath + pAssetPath, e);
		}
	}
}
