/* Stand-in for AndEngine (org.andengine), which no registry serves: only what Killer Checkers calls. */
package org.andengine.extension.physics.box2d;

import static org.andengine.extension.physics.box2d.util.constants.PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import org.andengine.entity.shape.IAreaShape;

/** Puts its shape on its body: the shape's corner is the body's centre less half the shape's size. */
public class PhysicsConnector {
	private final IAreaShape mShape;
	private final Body mBody;
	private final boolean mUpdatePosition;

	public PhysicsConnector(final IAreaShape pShape, final Body pBody, final boolean pUpdatePosition,
			final boolean pUpdateRotation) {
		this.mShape = pShape;
		this.mBody = pBody;
		this.mUpdatePosition = pUpdatePosition;
	}

	public IAreaShape getShape() {
		return this.mShape;
	}

	public Body getBody() {
		return this.mBody;
	}

	void onUpdate() {
		if (this.mUpdatePosition) {
			final Vector2 position = this.mBody.getPosition();
			this.mShape.setPosition(position.x * PIXEL_TO_METER_RATIO_DEFAULT - this.mShape.getWidth() / 2,
					position.y * PIXEL_TO_METER_RATIO_DEFAULT - this.mShape.getHeight() / 2);
		}
	}
}
