// Stand-in for AndEngine's GL helper: the GL calls that bind a texture and point GL at texture
// coordinates and vertices.
package org.anddev.andengine.opengl.util;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class GLHelper {
	public static boolean EXTENSIONS_VERTEXBUFFEROBJECTS = false;

	/**
	 * Always binds; AndEngine skips rebinding the current id.
	 */
	public static void bindTexture(final GL10 pGL, final int pHardwareTextureID) {
		pGL.glBindTexture(GL10.GL_TEXTURE_2D, pHardwareTextureID);
	}

	public static void texCoordPointer(final GL10 pGL, final FastFloatBuffer pTextureBuffer) {
		pGL.glTexCoordPointer(2, GL10.GL_FLOAT, 0, pTextureBuffer.mFloatBuffer);
	}

	public static void texCoordZeroPointer(final GL11 pGL11) {
		pGL11.glTexCoordPointer(2, GL10.GL_FLOAT, 0, 0);
	}

	public static void vertexPointer(final GL10 pGL, final FastFloatBuffer pVertexBuffer) {
		pGL.glVertexPointer(2, GL10.GL_FLOAT, 0, pVertexBuffer.mFloatBuffer);
	}

	public static void vertexZeroPointer(final GL11 pGL11) {
		pGL11.glVertexPointer(2, GL10.GL_FLOAT, 0, 0);
	}
}
