/* Stand-in for AndEngine (org.andengine), which no registry serves: only what Killer Checkers calls. */
package org.andengine.engine;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * While started, a daemon update thread ticks: under the engine lock it runs the engine's update handlers and the
 * scene's, then a draw pass down the scene. Touches are dispatched to the scene under the same lock.
 */
public class Engine {
	private static final long TICK_MILLISECONDS = 16;

	private final EngineLock mEngineLock = new EngineLock();
	private final Camera mCamera;
	private final List<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final GLState mGLState = new GLState();
	private Scene mScene;
	private volatile Thread mUpdateThread;

	public Engine(final EngineOptions pEngineOptions) {
		this.mCamera = pEngineOptions.getCamera();
	}

	public EngineLock getEngineLock() {
		return this.mEngineLock;
	}

	public TextureManager getTextureManager() {
		return this.mTextureManager;
	}

	public FontManager getFontManager() {
		return this.mFontManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mVertexBufferObjectManager;
	}

	public Scene getScene() {
		return this.mScene;
	}

	public void setScene(final Scene pScene) {
		this.mScene = pScene;
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public synchronized void start() {
		if (this.mUpdateThread != null) {
			return;
		}
		final Thread updateThread = new Thread(new Runnable() {
			@Override
			public void run() {
				long last = System.nanoTime();
				while (Engine.this.mUpdateThread == Thread.currentThread()) {
					final long now = System.nanoTime();
					Engine.this.onUpdate(now - last);
					last = now;
					try {
						Thread.sleep(TICK_MILLISECONDS);
					} catch (final InterruptedException e) {
						return;
					}
				}
			}
		}, "UpdateThread");
		updateThread.setDaemon(true);
		this.mUpdateThread = updateThread;
		updateThread.start();
	}

	/** Stops the update thread and waits for its last tick. */
	public void stop() {
		final Thread updateThread;
		synchronized (this) {
			updateThread = this.mUpdateThread;
			this.mUpdateThread = null;
		}
		if (updateThread != null && updateThread != Thread.currentThread()) {
			try {
				// AndEngine's stop only marks the engine as not running; this stub ends the update
				// thread and waits up to two seconds for its last tick.
				updateThread.join(2000);
			} catch (final InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	public void onUpdate(final long pNanosecondsElapsed) {
		final float secondsElapsed = pNanosecondsElapsed / 1000000000f;
		this.mEngineLock.lock();
		try {
			for (final IUpdateHandler handler : new ArrayList<IUpdateHandler>(this.mUpdateHandlers)) {
				handler.onUpdate(secondsElapsed);
			}
			if (this.mScene != null) {
				this.mScene.onUpdate(secondsElapsed);
				// Unlike AndEngine, which draws on the GL thread, this stub draws the scene within
				// the update tick, under the engine lock.
				this.mScene.onDraw(this.mGLState, this.mCamera);
			}
		} finally {
			this.mEngineLock.unlock();
		}
	}

	public boolean onTouchEvent(final TouchEvent pTouchEvent) {
		this.mEngineLock.lock();
		try {
			// The touch reaches the scene unchanged; AndEngine first converts surface coordinates
			// to scene coordinates through the camera.
			return this.mScene != null && this.mScene.onSceneTouchEvent(pTouchEvent);
		} finally {
			this.mEngineLock.unlock();
		}
	}

	public static class EngineLock extends ReentrantLock {
	}
}
