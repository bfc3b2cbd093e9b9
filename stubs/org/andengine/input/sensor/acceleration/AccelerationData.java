/* Stand-in for AndEngine (org.andengine), which no registry serves: only what Killer Checkers calls. */
package org.andengine.input.sensor.acceleration;

/** One accelerometer reading (x, y, z). */
public class AccelerationData {
	private final float[] mValues;

	public AccelerationData(final float[] pValues) {
		this.mValues = pValues.clone();
	}
}
