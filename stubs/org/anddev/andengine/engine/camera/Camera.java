// Stand-in for AndEngine's camera: the visible part of the scene, centred on a chased shape.
package org.anddev.andengine.engine.camera;

import org.anddev.andengine.entity.shape.Shape;

public class Camera {
	private float mCenterX;
	private float mCenterY;
	private final float mWidth;
	private final float mHeight;
	private Shape mChaseShape;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.mCenterX = pX + pWidth / 2;
		this.mCenterY = pY + pHeight / 2;
	}

	public void setChaseShape(final Shape pChaseShape) {
		this.mChaseShape = pChaseShape;
	}

	public float getCenterX() {
		return this.mCenterX;
	}

	public void onUpdate(final float pSecondsElapsed) {
		if(this.mChaseShape != null) {
			this.mCenterX = this.mChaseShape.getX() + this.mChaseShape.getWidth() / 2;
			this.mCenterY = this.mChaseShape.getY() + this.mChaseShape.getHeight() / 2;
		}
	}
}
