/* Stand-in for AndEngine (org.andengine), which no registry serves: only what Killer Checkers calls. */
package org.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}
