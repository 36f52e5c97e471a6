// Stand-in for AndEngine's update handler interface: something the engine updates each frame.
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {
	public void onUpdate(final float pSecondsElapsed);
}
