/* Stand-in for AndEngine (org.andengine), which no registry serves: only what Killer Checkers calls. */
package org.andengine.opengl.font;

/** No GL here: a font keeps its size, which the texts measure by; load() does nothing. */
public class Font {
	private final float mSize;

	public Font(final float pSize) {
		this.mSize = pSize;
	}

	public float getSize() {
		return this.mSize;
	}

	public void load() {
	}
}
