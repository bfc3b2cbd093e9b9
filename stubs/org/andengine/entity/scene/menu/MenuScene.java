/* Stand-in for AndEngine (org.andengine), which no registry serves: only what Killer Checkers calls. */
package org.andengine.entity.scene.menu;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.IOnAreaTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.input.touch.TouchEvent;

/** Menu items are touch areas, laid one under another in the middle of the camera; a touch ending on one clicks it. */
public class MenuScene extends Scene implements IOnAreaTouchListener {
	private final Camera mCamera;
	private final List<IMenuItem> mMenuItems = new ArrayList<IMenuItem>();
	private IOnMenuItemClickListener mOnMenuItemClickListener;

	public MenuScene(final Camera pCamera) {
		this.mCamera = pCamera;
		this.setOnAreaTouchListener(this);
	}

	public void addMenuItem(final IMenuItem pMenuItem) {
		this.mMenuItems.add(pMenuItem);
		this.attachChild(pMenuItem);
		this.registerTouchArea(pMenuItem);
	}

	public void setOnMenuItemClickListener(final IOnMenuItemClickListener pListener) {
		this.mOnMenuItemClickListener = pListener;
	}

	/** No animation here: the items are only put in place. */
	public void buildAnimations() {
		float height = 0;
		for (final IMenuItem item : this.mMenuItems) {
			height += item.getHeight();
		}
		float y = (this.mCamera.getHeight() - height) / 2;
		for (final IMenuItem item : this.mMenuItems) {
			item.setPosition((this.mCamera.getWidth() - item.getWidth()) / 2, y);
			y += item.getHeight();
		}
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final ITouchArea pTouchArea,
			final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		if (pSceneTouchEvent.isActionUp() && this.mOnMenuItemClickListener != null) {
			return this.mOnMenuItemClickListener.onMenuItemClicked(this, (IMenuItem) pTouchArea, pTouchAreaLocalX,
					pTouchAreaLocalY);
		}
		return true;
	}

	public interface IOnMenuItemClickListener {
		boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX,
				float pMenuItemLocalY);
	}
}
