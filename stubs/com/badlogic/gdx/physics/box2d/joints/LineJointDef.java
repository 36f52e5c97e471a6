// Stand-in for Box2D 2.1's line joint definition, which the served Box2D no longer has. It is the
// served wheel joint's definition: initialize(bodyA, bodyB, anchor, axis) and the spring along the
// axis stay; the translation limits and the linear motor have no counterpart and are only kept.
package com.badlogic.gdx.physics.box2d.joints;

public class LineJointDef extends WheelJointDef {
	public boolean enableLimit;
	public float lowerTranslation;
	public float upperTranslation;
	public float maxMotorForce;

	public LineJointDef() {
		this.frequencyHz = 6;
	}
}
