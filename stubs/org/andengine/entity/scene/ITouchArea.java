/* Stand-in for AndEngine (org.andengine), which no registry serves: only what Killer Checkers calls. */
package org.andengine.entity.scene;

public interface ITouchArea {
	float getX();

	float getY();

	boolean contains(float pX, float pY);
}
