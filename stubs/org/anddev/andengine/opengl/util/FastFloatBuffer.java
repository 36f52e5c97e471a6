// Stand-in for AndEngine's float buffer: a direct native-order buffer of floats.
package org.anddev.andengine.opengl.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class FastFloatBuffer {
	public final FloatBuffer mFloatBuffer;

	public FastFloatBuffer(final int pCapacity) {
		this.mFloatBuffer = ByteBuffer.allocateDirect(pCapacity * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	public void position(final int pPosition) {
		this.mFloatBuffer.position(pPosition);
	}

	public void put(final float[] pValues) {
		this.mFloatBuffer.put(pValues);
	}
}
