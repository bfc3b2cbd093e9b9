/* Stand-in for AndEngine (org.andengine), which no registry serves: only what Killer Checkers calls. */
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

import java.util.ConcurrentModificationException;
import java.util.Iterator;

import org.andengine.engine.handler.IUpdateHandler;

/** A Box2D world that steps on each update, then puts each connected shape on its body. */
public class PhysicsWorld implements IUpdateHandler {
	protected final World mWorld;
	protected final int mVelocityIterations;
	protected final int mPositionIterations;
	private final PhysicsConnectorManager mPhysicsConnectorManager = new PhysicsConnectorManager();

	public PhysicsWorld(final Vector2 pGravity, final boolean pAllowSleep, final int pVelocityIterations,
			final int pPositionIterations) {
		this.mWorld = new World(pGravity, pAllowSleep);
		this.mVelocityIterations = pVelocityIterations;
		this.mPositionIterations = pPositionIterations;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		this.mWorld.step(pSecondsElapsed, this.mVelocityIterations, this.mPositionIterations);
		this.updateConnectors();
	}

	/**
	 * Only positions are carried over here, since the connector in this stub ignores its rotation
	 * flag, unlike AndEngine, where a connector asked to update rotation also turns its shape with
	 * its body.
	 */
	protected void updateConnectors() {
		for (final PhysicsConnector connector : this.mPhysicsConnectorManager) {
			connector.onUpdate();
		}
	}

	@Override
	public void reset() {
	}

	public PhysicsConnectorManager getPhysicsConnectorManager() {
		return this.mPhysicsConnectorManager;
	}

	public void registerPhysicsConnector(final PhysicsConnector pPhysicsConnector) {
		this.mPhysicsConnectorManager.add(pPhysicsConnector);
	}

	public void unregisterPhysicsConnector(final PhysicsConnector pPhysicsConnector) {
		this.mPhysicsConnectorManager.remove(pPhysicsConnector);
	}

	public Vector2 getGravity() {
		return this.mWorld.getGravity();
	}

	public void setGravity(final Vector2 pGravity) {
		this.mWorld.setGravity(pGravity);
	}

	public void setContactListener(final ContactListener pContactListener) {
		this.mWorld.setContactListener(pContactListener);
	}

	/** The world's bodies, a live view as the engine gives them: a body made or destroyed while going through them fails the next step. */
	public Iterator<Body> getBodies() {
		final Array<Body> bodies = new Array<Body>();
		this.mWorld.getBodies(bodies);
		return new Iterator<Body>() {
			private int mIndex;

			@Override
			public boolean hasNext() {
				return this.mIndex < bodies.size;
			}

			@Override
			public Body next() {
				if (PhysicsWorld.this.mWorld.getBodyCount() != bodies.size) {
					throw new ConcurrentModificationException();
				}
				return bodies.get(this.mIndex++);
			}
		};
	}

	public Body createBody(final BodyDef pBodyDef) {
		return this.mWorld.createBody(pBodyDef);
	}

	public void destroyBody(final Body pBody) {
		this.mWorld.destroyBody(pBody);
	}
}
