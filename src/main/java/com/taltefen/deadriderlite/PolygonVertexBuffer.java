/*
 * Holds a polygon's vertex positions, two floats per vertex, in an engine vertex buffer that
 * callers refill with update.
 */
package com.taltefen.deadriderlite;

import org.anddev.andengine.opengl.util.FastFloatBuffer;
import org.anddev.andengine.opengl.vertex.VertexBuffer;

public class PolygonVertexBuffer extends VertexBuffer {
	// ===========================================================
	// Constants
	// ===========================================================
	static final int BYTES_PER_FLOAT = 4;

	// ===========================================================
	// Constructors
	// ===========================================================

	public PolygonVertexBuffer(final int pVerticesCount, final int pDrawType) {
		// A polygon of 5 vertices gives 5 × 2 × 4 = 40.
		super(pVerticesCount * 2 * BYTES_PER_FLOAT, pDrawType);
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public void update(final float[] pVertices) {
        final FastFloatBuffer buffer = this.getFloatBuffer();

        // Writing starts at 0 so each update replaces the previous contents rather than appending;
        // the second rewind leaves the data readable from the start.
        buffer.position(0);
        buffer.put(pVertices);
        buffer.position(0);
    }

}
