// Stand-in for AndEngine's runnable handler: runs the posted runnables on the next update.
package org.anddev.andengine.engine.handler.runnable;

import org.anddev.andengine.engine.handler.IUpdateHandler;

import java.util.ArrayList;

public class RunnableHandler implements IUpdateHandler {
	private final ArrayList<Runnable> mRunnables = new ArrayList<Runnable>();

	public synchronized void onUpdate(final float pSecondsElapsed) {
		for(final Runnable runnable : this.mRunnables) {
			runnable.run();
		}
		this.mRunnables.clear();
	}

	public synchronized void postRunnable(final Runnable pRunnable) {
		this.mRunnables.add(pRunnable);
	}
}
