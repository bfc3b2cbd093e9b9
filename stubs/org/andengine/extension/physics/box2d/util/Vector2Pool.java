/* Stand-in for AndEngine (org.andengine), which no registry serves: only what Killer Checkers calls. */
package org.andengine.extension.physics.box2d.util;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayDeque;

/** Reuses the vectors handed back. */
public class Vector2Pool {
	private static final ArrayDeque<Vector2> sPool = new ArrayDeque<Vector2>();

	public static synchronized Vector2 obtain(final float pX, final float pY) {
		final Vector2 vector = sPool.poll();
		return vector == null ? new Vector2(pX, pY) : vector.set(pX, pY);
	}

	public static synchronized void recycle(final Vector2 pVector2) {
		sPool.push(pVector2);
	}
}
