/* Stand-in for AndEngine (org.andengine), which no registry serves: only what Killer Checkers calls. */
package org.andengine.entity.shape;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.ITouchArea;

public interface IAreaShape extends IEntity, ITouchArea {
	float getWidth();

	float getHeight();

	void setPosition(float pX, float pY);
}
