// Stand-in for AndEngine's buffer object manager: the buffers that are to be loaded to the hardware.
package org.anddev.andengine.opengl.buffer;

import java.util.ArrayList;

public class BufferObjectManager {
	private static final BufferObjectManager INSTANCE = new BufferObjectManager();

	private final ArrayList<BufferObject> mBufferObjects = new ArrayList<BufferObject>();

	public static BufferObjectManager getActiveInstance() {
		return INSTANCE;
	}

	public synchronized void loadBufferObject(final BufferObject pBufferObject) {
		this.mBufferObjects.add(pBufferObject);
	}
}
