// Stand-in for AndEngine's texture: its size; with no renderer it is never loaded to the hardware,
// so its hardware id stays -1.
package org.anddev.andengine.opengl.texture;

public class Texture {
	private final int mWidth;
	private final int mHeight;
	private int mHardwareTextureID = -1;

	public Texture(final int pWidth, final int pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public int getHardwareTextureID() {
		return this.mHardwareTextureID;
	}
}
