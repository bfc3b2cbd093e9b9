/* Stand-in for AndEngine (org.andengine), which no registry serves: only what Killer Checkers calls. */
package org.andengine.entity;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.opengl.util.GLState;
import org.andengine.util.color.Color;

/** Children, user data, position and colour; an update runs the entity's handlers, then its children. */
public class Entity implements IEntity {
	protected float mX;
	protected float mY;
	private Color mColor = Color.WHITE;
	private Object mUserData;
	private final List<IEntity> mChildren = new ArrayList<IEntity>();
	private final List<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();

	public Entity() {
	}

	public Entity(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	@Override
	public float getX() {
		return this.mX;
	}

	@Override
	public float getY() {
		return this.mY;
	}

	public void setPosition(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	@Override
	public Object getUserData() {
		return this.mUserData;
	}

	public void setUserData(final Object pUserData) {
		this.mUserData = pUserData;
	}

	public Color getColor() {
		return this.mColor;
	}

	/**
	 * This stub keeps the given Color object itself, while AndEngine copies its values into the
	 * entity's own colour.
	 */
	public void setColor(final Color pColor) {
		this.mColor = pColor;
	}

	public float getAlpha() {
		return this.mColor.getAlpha();
	}

	public void setAlpha(final float pAlpha) {
		this.mColor = new Color(this.mColor.getRed(), this.mColor.getGreen(), this.mColor.getBlue(), pAlpha);
	}

	public void attachChild(final IEntity pEntity) {
		this.mChildren.add(pEntity);
	}

	public boolean detachChild(final IEntity pEntity) {
		return this.mChildren.remove(pEntity);
	}

	public int getChildCount() {
		return this.mChildren.size();
	}

	public IEntity getChildByIndex(final int pIndex) {
		return this.mChildren.get(pIndex);
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		this.onManagedUpdate(pSecondsElapsed);
	}

	protected void onManagedUpdate(final float pSecondsElapsed) {
		for (final IUpdateHandler handler : new ArrayList<IUpdateHandler>(this.mUpdateHandlers)) {
			handler.onUpdate(pSecondsElapsed);
		}
		for (final IEntity child : new ArrayList<IEntity>(this.mChildren)) {
			child.onUpdate(pSecondsElapsed);
		}
	}

	@Override
	public void onDraw(final GLState pGLState, final Camera pCamera) {
		this.onManagedDraw(pGLState, pCamera);
	}

	/** No renderer here: the draw pass only goes down the children. */
	protected void onManagedDraw(final GLState pGLState, final Camera pCamera) {
		for (final IEntity child : new ArrayList<IEntity>(this.mChildren)) {
			child.onDraw(pGLState, pCamera);
		}
	}

	/**
	 * Empty here; AndEngine's reset restores the entity's initial state, such as position and
	 * colour, and resets its children.
	 */
	@Override
	public void reset() {
	}

	public void dispose() {
	}
}
