/*
 * Box2D physics world whose step length is capped at one maximum step per frame. A frame longer
 * than the cap advances the simulation by the cap only, so the game slows down instead of taking a
 * large, unstable step.
 */
package com.taltefen.deadriderlite;

import com.badlogic.gdx.math.Vector2;

import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

public class MaxStepPhysicsWorld extends PhysicsWorld {
	
    public static final int STEPSPERSECOND_DEFAULT = 60;

	private final float mStepLength;

    
	public MaxStepPhysicsWorld(final int pMaxStepsPerSecond, final Vector2 pGravity, final boolean pAllowSleep) {
		super(pGravity, pAllowSleep);
		// For example, 60 steps per second gives a cap of about 0.0167 seconds.
		this.mStepLength = 1f / pMaxStepsPerSecond;
	}
	
	 
	public MaxStepPhysicsWorld(final int pMaxStepsPerSecond, final Vector2 pGravity, final boolean pAllowSleep, final int pVelocityIterations, final int pPositionIterations) {
		super(pGravity, pAllowSleep, pVelocityIterations, pPositionIterations);
		this.mStepLength = 1f / pMaxStepsPerSecond;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		// Queued runnables and the connector sync still receive the full elapsed time. Only the
		// world step is capped.
		this.mRunnableHandler.onUpdate(pSecondsElapsed);

		// A long frame never advances the world by more than one maximum step
		this.mWorld.step((pSecondsElapsed >= this.mStepLength) ? this.mStepLength : pSecondsElapsed, this.mVelocityIterations, this.mPositionIterations);
			
		this.mPhysicsConnectorManager.onUpdate(pSecondsElapsed);
	}
}
