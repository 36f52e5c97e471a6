/*
 * Backs a PolygonTextureRegion with an engine buffer object that holds its texture coordinates.
 * The region creates this buffer and keeps it, and this buffer keeps a reference back to the
 * region. The region then calls update with its normalized coordinate array, which is copied in
 * from index 0.
 */
package com.taltefen.deadriderlite;

import org.anddev.andengine.opengl.buffer.BufferObject;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.util.FastFloatBuffer;

public class PolygonTextureRegionBuffer extends BufferObject {
	// ===========================================================
	// Fields
	// ===========================================================

	protected final PolygonTextureRegion mTextureRegion;

	// ===========================================================
	// Constructors
	// ===========================================================

	public PolygonTextureRegionBuffer(final PolygonTextureRegion pTextureRegion, final int pVerticesCount, final int pDrawType) {
		// The region passes the length of its coordinate array as pVerticesCount, so 6 floats give
		// a capacity of 6 × 2 × 32 = 384.
		super(pVerticesCount * 2 * 32, pDrawType);
		this.mTextureRegion = pTextureRegion;
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public PolygonTextureRegion getTextureRegion() {
		return this.mTextureRegion;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	/**
	 * Copies the given texture coordinates into the buffer.
	 */
	public synchronized void update(final float[] pVertices) {
		final PolygonTextureRegion textureRegion = this.mTextureRegion;
		
		final Texture texture = textureRegion.getTexture();
		// The texture is checked through the back-reference; with a null texture, update leaves
		// the earlier contents in place.
		if(texture != null) {
			final FastFloatBuffer buffer = this.getFloatBuffer();

			buffer.position(0);
			buffer.put(pVertices);
			// Rewinding after put leaves the buffer positioned at the first coordinate for the
			// drawing code that reads it.
			buffer.position(0);
		}
	}

}
