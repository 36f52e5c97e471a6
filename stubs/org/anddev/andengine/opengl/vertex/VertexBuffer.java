// Stand-in for AndEngine's vertex buffer: a buffer object of vertex coordinates.
package org.anddev.andengine.opengl.vertex;

import org.anddev.andengine.opengl.buffer.BufferObject;

public abstract class VertexBuffer extends BufferObject {
	public VertexBuffer(final int pCapacity, final int pDrawType) {
		super(pCapacity, pDrawType);
	}
}
