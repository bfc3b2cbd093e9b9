/* Stand-in for AndEngine (org.andengine), which no registry serves: only what Killer Checkers calls. */
package org.andengine.entity;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.opengl.util.GLState;

public interface IEntity extends IUpdateHandler {
	float getX();

	float getY();

	Object getUserData();

	void onDraw(GLState pGLState, Camera pCamera);
}
