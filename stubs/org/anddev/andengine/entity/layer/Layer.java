// Stand-in for AndEngine's scene layer: the shapes drawn at one depth.
package org.anddev.andengine.entity.layer;

import org.anddev.andengine.entity.shape.Shape;

import java.util.ArrayList;

public class Layer {
	private final ArrayList<Shape> mEntities = new ArrayList<Shape>();

	public void addEntity(final Shape pEntity) {
		this.mEntities.add(pEntity);
	}

	public boolean removeEntity(final Shape pEntity) {
		return this.mEntities.remove(pEntity);
	}
}
