// Stand-in for AndEngine's GL buffer object: a float buffer of the given capacity that is uploaded
// to a hardware buffer each time it is selected.
package org.anddev.andengine.opengl.buffer;

import javax.microedition.khronos.opengles.GL11;

import org.anddev.andengine.opengl.util.FastFloatBuffer;

public abstract class BufferObject {
	protected final int mDrawType;
	private final FastFloatBuffer mFloatBuffer;
	private int mHardwareBufferID = -1;

	public BufferObject(final int pCapacity, final int pDrawType) {
		this.mDrawType = pDrawType;
		this.mFloatBuffer = new FastFloatBuffer(pCapacity);
	}

	public FastFloatBuffer getFloatBuffer() {
		return this.mFloatBuffer;
	}

	public void selectOnHardware(final GL11 pGL11) {
		if(this.mHardwareBufferID == -1) {
			final int[] ids = new int[1];
			pGL11.glGenBuffers(1, ids, 0);
			this.mHardwareBufferID = ids[0];
		}
		pGL11.glBindBuffer(GL11.GL_ARRAY_BUFFER, this.mHardwareBufferID);
		pGL11.glBufferData(GL11.GL_ARRAY_BUFFER, this.mFloatBuffer.mFloatBuffer.capacity() * 4, this.mFloatBuffer.mFloatBuffer, this.mDrawType);
	}
}
