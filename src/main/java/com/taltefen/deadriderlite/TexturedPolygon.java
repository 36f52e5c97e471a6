/*
 * Draws one level block. The constructor copies the x,y pairs into a static vertex buffer loaded
 * through the active BufferObjectManager. onDraw moves to the block's position, applies the
 * region's texture and texture coordinates, and draws every vertex as a single GL_TRIANGLE_FAN.
 */
package com.taltefen.deadriderlite;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.util.GLHelper;

/**
 * Shape of a level block: its vertices, in pixels from its position, in a PolygonVertexBuffer and
 * its texture as a PolygonTextureRegion, drawn as one triangle fan.
 */
public class TexturedPolygon extends Shape {
	// ===========================================================
	// Fields
	// ===========================================================

	private final PolygonVertexBuffer mVertexBuffer;
	private final PolygonTextureRegion mTextureRegion;
	private final int mVertexCount;

	// ===========================================================
	// Constructors
	// ===========================================================

	public TexturedPolygon(final float pX, final float pY, final float[] pVertices, final PolygonTextureRegion pTextureRegion) {
		// Size is 0 by 0, since the outline comes from the vertices.
		super(pX, pY, 0, 0);
		this.mTextureRegion = pTextureRegion;
		// Vertices are x,y pairs, so 6 floats give 3 vertices.
		this.mVertexCount = pVertices.length / 2;
		this.mVertexBuffer = new PolygonVertexBuffer(this.mVertexCount, GL11.GL_STATIC_DRAW);
		BufferObjectManager.getActiveInstance().loadBufferObject(this.mVertexBuffer);
		this.mVertexBuffer.update(pVertices);
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void onDraw(final GL10 pGL) {
		pGL.glPushMatrix();
		// Vertices are relative to the position; the push and pop keep this translation from
		// reaching other shapes.
		pGL.glTranslatef(this.mX, this.mY, 0);
		this.mTextureRegion.onApply(pGL);
		if(GLHelper.EXTENSIONS_VERTEXBUFFEROBJECTS) {
			final GL11 gl11 = (GL11)pGL;
			this.mVertexBuffer.selectOnHardware(gl11);
			GLHelper.vertexZeroPointer(gl11);
		} else {
			GLHelper.vertexPointer(pGL, this.mVertexBuffer.getFloatBuffer());
		}
		// The fan spreads out from the first vertex, so an outline fills correctly only if the
		// first vertex can see every corner, as in a convex outline.
		pGL.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, this.mVertexCount);
		pGL.glPopMatrix();
	}
}
