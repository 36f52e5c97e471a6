// Stand-in for Box2D 2.1's line joint, which the served Box2D no longer has: the served wheel
// joint that PhysicsWorld.createJoint makes for a LineJointDef, seen under the old name.
package com.badlogic.gdx.physics.box2d.joints;

import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.World;

import java.lang.reflect.Field;

public class LineJoint extends WheelJoint {
	public LineJoint(final World pWorld, final Joint pWheelJoint) {
		super(pWorld, LineJoint.addressOf(pWheelJoint));
	}

	private static long addressOf(final Joint pJoint) {
		try {
			final Field addr = Joint.class.getDeclaredField("addr");
			addr.setAccessible(true);
			return addr.getLong(pJoint);
		} catch (final ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
