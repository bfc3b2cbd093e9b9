/* Stand-in for AndEngine (org.andengine), which no registry serves: only what Killer Checkers calls. */
package org.andengine.entity.util;

import android.graphics.Bitmap;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.opengl.util.GLState;

/** A grab is served on the next draw pass; with no renderer to read, the picture is a blank bitmap of that size. */
public class ScreenGrabber extends Entity {
	private int mGrabWidth;
	private int mGrabHeight;
	private IScreenGrabberCallback mScreenGrabberCallback;

	/**
	 * X and Y are ignored here; AndEngine reads the pixels from that position.
	 */
	public void grab(final int pGrabX, final int pGrabY, final int pGrabWidth, final int pGrabHeight,
			final IScreenGrabberCallback pScreenGrabberCallback) {
		this.mGrabWidth = pGrabWidth;
		this.mGrabHeight = pGrabHeight;
		this.mScreenGrabberCallback = pScreenGrabberCallback;
	}

	@Override
	public void onManagedDraw(final GLState pGLState, final Camera pCamera) {
		final IScreenGrabberCallback callback = this.mScreenGrabberCallback;
		if (callback == null) {
			return;
		}
		this.mScreenGrabberCallback = null;
		final Bitmap screenshot;
		try {
			screenshot = Bitmap.createBitmap(this.mGrabWidth, this.mGrabHeight, Bitmap.Config.ARGB_8888);
		} catch (final Exception e) {
			callback.onScreenGrabFailed(e);
			return;
		}
		callback.onScreenGrabbed(screenshot);
	}

	public interface IScreenGrabberCallback {
		void onScreenGrabbed(Bitmap pBitmap);

		void onScreenGrabFailed(Exception pException);
	}
}
