package com.taltefen.deadriderlite;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.util.GLHelper;

/**
 * Texture region whose coordinates come from an arbitrary polygon instead of a rectangle. The
 * vertex array is copied once at construction and pushed to a GL buffer object.
 */
public class PolygonTextureRegion {
	// ===========================================================
	// Fields
	// ===========================================================

	protected final Texture mTexture;
	private int mTexturePositionX;
	private int mTexturePositionY;

	private int mWidth;
	private int mHeight;

	protected final PolygonTextureRegionBuffer mTextureRegionBuffer;
	protected final float[] mVertices;

	// ===========================================================
	// Constructors
	// ===========================================================

	public PolygonTextureRegion(final Texture pTexture, final int pTexturePositionX, final int pTexturePositionY, final int pWidth, final int pHeight, final float[] pVertices) {
		
		// Vertex coordinates are normalized by the region size
		mVertices = new float[pVertices.length];
     	// Each x is divided by the width and each y by the height. With a width of 128 and a height
     	// of 64, a point (64, 32) becomes (0.5, 0.5). A size of zero gives Infinity or NaN rather
     	// than an exception.
     	for(int vx = 0; vx < pVertices.length; vx++) {
     		mVertices[vx] = pVertices[vx] / (vx % 2 == 0 ? pWidth : pHeight);
         }
		
		this.mTexture = pTexture;
		this.mTexturePositionX = pTexturePositionX;
		this.mTexturePositionY = pTexturePositionY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;

		// The buffer is created only after mVertices is filled, because
		// onCreateTextureRegionBuffer sizes it from mVertices.length.
		this.mTextureRegionBuffer = this.onCreateTextureRegionBuffer();
		BufferObjectManager.getActiveInstance().loadBufferObject(this.mTextureRegionBuffer);
		// The buffer must already exist and be registered before its contents are written.
		this.initTextureBuffer();
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	protected void initTextureBuffer() {
		this.updateTextureRegionBuffer();
	}
	
	public int getWidth() {
		return this.mWidth;
	}

	public int getHeight() {
		return this.mHeight;
	}

	/**
	 * Width and height changes rewrite the buffer from mVertices. Those values were normalized by
	 * the constructor's width and height, so the coordinates themselves do not change.
	 */
	public void setWidth(final int pWidth) {
		this.mWidth = pWidth;
		this.updateTextureRegionBuffer();
	}

	public void setHeight(final int pHeight) {
		this.mHeight = pHeight;
		this.updateTextureRegionBuffer();
	}

	public void setTexturePosition(final int pX, final int pY) {
		this.mTexturePositionX = pX;
		this.mTexturePositionY = pY;

		this.updateTextureRegionBuffer();
	}

	public int getTexturePositionX() {
		return this.mTexturePositionX;
	}

	public int getTexturePositionY() {
		return this.mTexturePositionY;
	}

	public Texture getTexture() {
		return this.mTexture;
	}

	public PolygonTextureRegionBuffer getTextureBuffer() {
		return this.mTextureRegionBuffer;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public PolygonTextureRegion clone() {
		// The constructor divides by the size again, so the clone then takes these normalized
		// coordinates as they are.
		final PolygonTextureRegion clone = new PolygonTextureRegion(this.mTexture, this.mTexturePositionX, this.mTexturePositionY, this.mWidth, this.mHeight,this.mVertices);
		System.arraycopy(this.mVertices, 0, clone.mVertices, 0, this.mVertices.length);
		clone.updateTextureRegionBuffer();
		return clone;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	protected void updateTextureRegionBuffer() {
		this.mTextureRegionBuffer.update(this.mVertices);
	}

	protected PolygonTextureRegionBuffer onCreateTextureRegionBuffer() {
		// Uses static draw, since the coordinates are rewritten only through the setters.
		return new PolygonTextureRegionBuffer(this, mVertices.length, GL11.GL_STATIC_DRAW);
	}

	/**
	 * Binds the texture and its coordinates before drawing. With VBO support the coordinates come
	 * from the bound hardware buffer at offset zero. Otherwise they come from the client-side
	 * float buffer.
	 */
	public void onApply(final GL10 pGL) {
		if(GLHelper.EXTENSIONS_VERTEXBUFFEROBJECTS) {
			final GL11 gl11 = (GL11)pGL;
			this.mTextureRegionBuffer.selectOnHardware(gl11);
			GLHelper.bindTexture(pGL, this.mTexture.getHardwareTextureID());
			GLHelper.texCoordZeroPointer(gl11);
		} else {
			GLHelper.bindTexture(pGL, this.mTexture.getHardwareTextureID());
			GLHelper.texCoordPointer(pGL, this.mTextureRegionBuffer.getFloatBuffer());
		}
	}

}
