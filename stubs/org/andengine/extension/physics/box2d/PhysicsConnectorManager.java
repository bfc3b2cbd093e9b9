/* Stand-in for AndEngine (org.andengine), which no registry serves: only what Killer Checkers calls. */
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.physics.box2d.Body;

import java.util.ArrayList;

import org.andengine.entity.shape.IAreaShape;

public class PhysicsConnectorManager extends ArrayList<PhysicsConnector> {
	public PhysicsConnector findPhysicsConnectorByShape(final IAreaShape pShape) {
		for (final PhysicsConnector connector : this) {
			if (connector.getShape() == pShape) {
				return connector;
			}
		}
		return null;
	}

	public Body findBodyByShape(final IAreaShape pShape) {
		final PhysicsConnector connector = this.findPhysicsConnectorByShape(pShape);
		return connector == null ? null : connector.getBody();
	}
}
