/* Stand-in for AndEngine (org.andengine), which no registry serves: only what Killer Checkers calls. */
package org.andengine.extension.physics.box2d.util.constants;

public interface PhysicsConstants {
	/** Pixels a meter. */
	float PIXEL_TO_METER_RATIO_DEFAULT = 32.0f;
}
