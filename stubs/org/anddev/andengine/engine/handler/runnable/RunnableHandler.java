// Stand-in for AndEngine's runnable handler, which runs runnables posted to the update thread on the
// next update. Nothing in this project posts one, so it runs none.
package org.anddev.andengine.engine.handler.runnable;

import org.anddev.andengine.engine.handler.IUpdateHandler;

public class RunnableHandler implements IUpdateHandler {
	public void onUpdate(final float pSecondsElapsed) {
	}
}
