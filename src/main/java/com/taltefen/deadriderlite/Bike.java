/*
 * Builds a bike from five Box2D bodies (chassis, two wheels, rider torso and an invisible head
 * box), each tied to an AndEngine sprite by a PhysicsConnector, and drives it from player input.
 * The input setters setSpeed and modRot only store values in currentAccel and leanForce, and
 * frameUpdate, called each frame, turns them into torques. The constructor runs DrawBike first,
 * and every other method reads the bodies and joints it creates. flip toggles faceright and
 * rewires which wheel body is driven, so the wheel references and the facing stay in step.
 */
package com.taltefen.deadriderlite;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.joints.LineJoint;
import com.badlogic.gdx.physics.box2d.joints.LineJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Bike {
	DeadRiderGame world;
	/**
	 * setSpeed, powerWheels and flipingBike2 all read this to mirror the drive sign, the braking
	 * test and the textures.
	 */
	private boolean faceright = true;					 //bike look right?
	// gameplay settings
	private float wheelGrip = 5;						//Wheel friction
	/**
	 * Scales wheel and chassis density as well as spin, suspensionSpeed and suspension, so
	 * changing it retunes all of them: at 4.2, spin is 3.78, suspensionSpeed is 4.2 and suspension
	 * is 159.6.
	 */
	private float mass = 4.2f;							// Bike mass for bike and wheel bodies
	private float leanForce = 0;						// how hard the bike will tip
	private float currentAccel = 0;						// current torque setting
	private float spin = mass * .9f;							// how hard the bike will tip set
	private float speed = 25f;							// bike base acceleration
	private float suspensionSpeed = 1 * mass;			// bike suspension speed
	private float suspension = 38 * mass;				// bike suspension force
	
	Sprite body, bwheel, fwheel, upbody;
	Body bodyb, bwheelb, fwheelb, headb, upbodyb;
	RevoluteJointDef hjoint;
	WeldJointDef upjoint;
	
	Rectangle he;
	
	RevoluteJoint headJoint;
	LineJoint fjointt;
	LineJoint bjointt;
	
	/**
	 * The game's physics world and scene must already exist, because DrawBike registers bodies and
	 * entities straight away.
	 */
	public Bike(DeadRiderGame gameWorld, Vector2 playerPosition2){
		world=gameWorld;
		DrawBike(playerPosition2);
	}
	
	public void flip(){
		// Zeroes currentAccel before faceright changes, so no torque for the old direction carries
		// over; flipingBike2 runs after the toggle and reads the new facing.
		setSpeed(0);
		if (faceright){
			faceright = false;
			flipingBike2();	
		}else{
			faceright = true;
			flipingBike2();
			
			}
	}
	
	/**
	 * Only stores a signed value in currentAccel and touches no body. Forward input 0.6 becomes
	 * 0.5, and times speed 25 gives 12.5; inputs at or below 0.1 are scaled without the cut.
	 * Reverse input -0.6 becomes -0.5, and times 0.4 gives -0.2. The sign is mirrored when facing
	 * left, so the stored value is in world direction rather than rider direction.
	 */
	public void setSpeed(float accel) { // forward input is scaled by bike speed, reverse input is damped
		if (accel >= 0){
			if(accel > .1){
				accel = (float) (accel - .1);
			}
			accel = accel * speed;
			if (faceright){
				currentAccel = accel; // reverse the acceleration for left facing bikes
				
			}else{
				currentAccel = -accel;
				}
		}else {
			if(accel < -.1){
				accel = (float) (accel + .1);
			}
			accel = (float) (accel * .4);
			if (faceright){
				currentAccel = accel; // reverse the acceleration for left facing bikes
			}else{
				currentAccel = -accel;
				}
			}
	     
	}

	/**
	 * Input pointing against the facing (negative when facing right, positive when facing left)
	 * acts as a hard brake that sets both wheels' spin to zero at once. Otherwise only bwheelb
	 * gets torque, divided by ms to taper it: at angular speed 20, ms is 10 and the torque is
	 * currentAccel*0.6/10*60. At 50 or more, no torque is added.
	 */
	public void powerWheels() {
		float currentSpeedB = bwheelb.getAngularVelocity();
		float currentSpeedF = fwheelb.getAngularVelocity();
			// Magnitudes are used so the taper works the same way in both facing directions.
			if(currentSpeedB < 0){
				currentSpeedB = -currentSpeedB;
			}
			if(currentSpeedF <0){
				currentSpeedF = -currentSpeedF;
			}
			if((currentAccel < 0 && faceright==true)||(currentAccel > 0 && faceright==false)){
				bwheelb.setAngularVelocity(0);
				fwheelb.setAngularVelocity(0);
			}else{
				float ms = 1;
				if (currentSpeedB > 11) {
					ms = currentSpeedB - 10;
				}
				if (currentSpeedB < 50) {
					float bf = currentAccel * 0.6f / ms;
					bwheelb.applyTorque(bf * 60, true);
				}
			}
	}

	public void modRot(float sensorInput) {
		// Only stores the lean: at spin 3.78, a sensor value of 1 gives leanForce 3.78, which
		// frameUpdate turns into a chassis torque of 226.8.
		leanForce = spin * sensorInput;
	}

	/**
	 * Must run every physics step, because applyTorque acts on a single step only; a skipped call
	 * drops both drive and lean for that step.
	 */
	public void frameUpdate(float pSecondsElapsed) {
		powerWheels();
		float bf = leanForce *  60 ;
		bodyb.applyTorque(bf, true);
	}

	public Sprite getChase() {
		return body;
	}
	public Boolean getFaceRight() {
		return faceright;
	}
	
	public void DrawBike(Vector2 playerPosition2) {
		float x = playerPosition2.x;
		float y = playerPosition2.y;
		final PhysicsWorld physicsWorld = world.mPhysicsWorld;
		final TextureRegion bodyTextureRegion = DeadRiderGame.mBody;
		final TextureRegion fwheelTextureRegion = DeadRiderGame.mWheelFront;
		final TextureRegion bwheelTextureRegion = DeadRiderGame.mWheelBack;
		final TextureRegion bodyupTextureRegion = DeadRiderGame.mUpBody;
		final FixtureDef bodyFixtureDef = PhysicsFactory.createFixtureDef(1*mass,0.3F,.4f);
		final FixtureDef wheelFixtureDef = PhysicsFactory.createFixtureDef(1.5f*mass, 0.15f, wheelGrip);
		// The final true marks the head fixture as a sensor, so it reports contacts without
		// colliding, and its 0.1 density adds almost no weight.
		final FixtureDef headFixtureDef = PhysicsFactory.createFixtureDef(0.1F,0.3F, 0.7f, true);
		// The texture regions are static on DeadRiderGame and shared, so a flip left over from an
		// earlier bike is reset here.
		bodyTextureRegion.setFlippedHorizontal(false);
		bodyupTextureRegion.setFlippedHorizontal(false);
		body = new Sprite(x, y, bodyTextureRegion);
		// Wheel, torso and head sprites sit at fixed pixel offsets from the chassis origin. The
		// joints below take their anchors from these starting positions, so changing an offset
		// moves a joint.
		bwheel = new Sprite(x-(4.6F), y+(32.8F), bwheelTextureRegion);
		fwheel = new Sprite(x+(73.5F), y+(32.8F), fwheelTextureRegion);
		upbody = new Sprite(x+(20F), y-(32.8F), bodyupTextureRegion);
		he = new Rectangle(x+(27.5F), y-(32.8F), 20, 20);
		// Turns off the entities' own velocity handling, so only their PhysicsConnector moves
		// them.
		body.setUpdatePhysics(false);
		bwheel.setUpdatePhysics(false);
		fwheel.setUpdatePhysics(false);
		upbody.setUpdatePhysics(false);
		he.setUpdatePhysics(false);
		// The head rectangle is invisible and exists only to carry a physics body.
		he.setAlpha(0F);
		// Triangle vertices are in physics units, relative to the body centre.
		final Vector2[] vertices = new Vector2[] {
				new Vector2(-1.1875F ,-0.428125F), 
				new Vector2(1.1875F  ,-0.428125F), 
				new Vector2(0F ,0.6125F)};
		final Vector2[] vertices2 = new Vector2[] {
				new Vector2(-0.15625F ,0.9375F), 
				new Vector2(0  ,0F), 
				new Vector2(0.15625F ,0.9375F)};
		
		bodyb = PhysicsFactory.createPolygonBody(physicsWorld, body, vertices, BodyType.DynamicBody, bodyFixtureDef);
	    bwheelb = PhysicsFactory.createCircleBody(physicsWorld, bwheel, BodyType.DynamicBody, wheelFixtureDef);
	    fwheelb = PhysicsFactory.createCircleBody(physicsWorld, fwheel, BodyType.DynamicBody, wheelFixtureDef);
	    upbodyb = PhysicsFactory.createPolygonBody(physicsWorld, upbody, vertices2, BodyType.DynamicBody, bodyFixtureDef);
	    headb = PhysicsFactory.createBoxBody(physicsWorld, he, BodyType.DynamicBody, headFixtureDef);
	    
	    // Damping slows a freely spinning wheel when no torque is applied.
	    bwheelb.setAngularDamping(0.5f);
	    fwheelb.setAngularDamping(0.5f);
	    
	    world.getScene().getTopLayer().addEntity(he);
	    world.getScene().getTopLayer().addEntity(bwheel);
	    world.getScene().getTopLayer().addEntity(fwheel);
	    world.getScene().getTopLayer().addEntity(body);
	    world.getScene().getTopLayer().addEntity(upbody);
		
	    // Each connector copies its body's position and rotation onto the sprite on every update.
	    physicsWorld.registerPhysicsConnector(new PhysicsConnector(body, bodyb, true, true, false, false));
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(bwheel, bwheelb, true, true, false, false));
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(fwheel, fwheelb, true, true, false, false));
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(upbody, upbodyb, true, true, false, false));
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(he, headb, true, true, false, false));
		
		// Each wheel rides a vertical line joint anchored at its own starting position. It can
		// slide between -0.17 and 0.15 along the axis while the motor pushes at suspensionSpeed
		// with at most suspension force, and this acts as the springy suspension.
		LineJointDef fjoint = new LineJointDef();
		Vector2 axis = new Vector2(0.0f, 1.0f);
		Vector2 anchor = fwheelb.getPosition();
		fjoint.initialize(bodyb,  fwheelb, anchor, axis);
		fjoint.enableMotor = true;
		fjoint.upperTranslation=0.15f;
		fjoint.lowerTranslation=-0.17f;
		fjoint.enableLimit = true;
		fjoint.motorSpeed = suspensionSpeed;
		fjoint.maxMotorForce=suspension;
		
		
		LineJointDef bjoint = new LineJointDef();
		Vector2 axis2 = new Vector2(0.0f, 1.0f);
		Vector2 anchor2 = bwheelb.getPosition();
		bjoint.initialize(bodyb,  bwheelb, anchor2, axis2);
		bjoint.enableMotor = true;
		bjoint.upperTranslation=.15f;
		bjoint.lowerTranslation=-.17f;
		bjoint.enableLimit = true;
		bjoint.motorSpeed = suspensionSpeed;
		bjoint.maxMotorForce=suspension;
		
		// The weld holds the torso rigidly on the chassis.
		upjoint = new WeldJointDef();
		Vector2 ancho = upbodyb.getPosition();
		upjoint.initialize(bodyb, upbodyb, ancho);
		
		// The head is pinned at the torso's centre with equal upper and lower limits, so it cannot
		// turn; flipingBike2 moves both limits to 0.7 when the bike faces left.
		hjoint = new RevoluteJointDef();
		Vector2 ancho2 = upbodyb.getWorldCenter();
		hjoint.initialize(upbodyb, headb, ancho2);
		hjoint.upperAngle = 0f;
		hjoint.lowerAngle = 0f;
		hjoint.enableLimit = true;
		
		// Joints are created only after all bodies exist, since each def reads its anchor from
		// body positions; bjointt, fjointt and headJoint keep handles for later changes.
		bjointt = (LineJoint)physicsWorld.createJoint(bjoint);//the joint itself
		fjointt = (LineJoint)physicsWorld.createJoint(fjoint);
		physicsWorld.createJoint(upjoint);
		headJoint = (RevoluteJoint)physicsWorld.createJoint(hjoint);
	}
	
	/**
	 * Looks up each part's connector by its shape and unregisters all of them before destroying
	 * their bodies, so no connector update reads a freed body; the sprites leave the scene last.
	 * In Box2D, destroying a body also destroys the joints attached to it.
	 */
	public void removeBike(){
		PhysicsConnector bodyPhysicsConnector = world.getPhysicsWorld().getPhysicsConnectorManager().findPhysicsConnectorByShape(body);
		PhysicsConnector fwheelPhysicsConnector = world.getPhysicsWorld().getPhysicsConnectorManager().findPhysicsConnectorByShape(fwheel);
		PhysicsConnector bwheelPhysicsConnector = world.getPhysicsWorld().getPhysicsConnectorManager().findPhysicsConnectorByShape(bwheel);
		PhysicsConnector upbodyPhysicsConnector = world.getPhysicsWorld().getPhysicsConnectorManager().findPhysicsConnectorByShape(upbody);
		PhysicsConnector hePhysicsConnector = world.getPhysicsWorld().getPhysicsConnectorManager().findPhysicsConnectorByShape(he);
		
		world.getPhysicsWorld().unregisterPhysicsConnector(bodyPhysicsConnector);
		world.getPhysicsWorld().unregisterPhysicsConnector(fwheelPhysicsConnector);
		world.getPhysicsWorld().unregisterPhysicsConnector(bwheelPhysicsConnector);
		world.getPhysicsWorld().unregisterPhysicsConnector(upbodyPhysicsConnector);
		world.getPhysicsWorld().unregisterPhysicsConnector(hePhysicsConnector);
		
		world.getPhysicsWorld().destroyBody(bodyPhysicsConnector.getBody());
		world.getPhysicsWorld().destroyBody(fwheelPhysicsConnector.getBody());
		world.getPhysicsWorld().destroyBody(bwheelPhysicsConnector.getBody());
		world.getPhysicsWorld().destroyBody(upbodyPhysicsConnector.getBody());
		world.getPhysicsWorld().destroyBody(hePhysicsConnector.getBody());
		
		world.getScene().getTopLayer().removeEntity(body);
		world.getScene().getTopLayer().removeEntity(fwheel);
		world.getScene().getTopLayer().removeEntity(bwheel);
		world.getScene().getTopLayer().removeEntity(upbody);
		world.getScene().getTopLayer().removeEntity(he);
		
	}
	
	/**
	 * Swaps the Body references so bwheelb, the only wheel that powerWheels drives, is the wheel
	 * now at the rear. The wheel sprites are then re-bound to the swapped bodies, and their
	 * positions are swapped so each one starts where its new body is; the bodies themselves do not
	 * move. Last, the shared textures mirror to match faceright, and the head limits become 0 when
	 * facing right and 0.7 when facing left.
	 */
	public void flipingBike2(){
		final PhysicsWorld physicsWorld = world.mPhysicsWorld;
		/*
		 * Update the Bodies array and the connectors, to properly
		 * flip the bike.
		 */
		Body backw = fwheelb;
		Body fronw = bwheelb;
		fwheelb = fronw;
		bwheelb = backw;
		//Update connectors
		PhysicsConnector fwheelPhysicsConnector = world.getPhysicsWorld().getPhysicsConnectorManager().findPhysicsConnectorByShape(fwheel);
		PhysicsConnector bwheelPhysicsConnector = world.getPhysicsWorld().getPhysicsConnectorManager().findPhysicsConnectorByShape(bwheel);
		// The old connectors are removed before the new ones are registered, so each wheel sprite
		// follows exactly one body.
		world.getPhysicsWorld().unregisterPhysicsConnector(fwheelPhysicsConnector);
		world.getPhysicsWorld().unregisterPhysicsConnector(bwheelPhysicsConnector);
		//Swap the wheel sprite positions.
		
		float fspritex = fwheel.getX();
		float fspritey = fwheel.getY(); 
		float bspritex = bwheel.getX();
		float bspritey = bwheel.getY();
		
		fwheel.setPosition(bspritex,bspritey);
		bwheel.setPosition(fspritex,fspritey);
		
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(bwheel, bwheelb, true, true, false, false));
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(fwheel, fwheelb, true, true, false, false));

		
		final TextureRegion bodyTextureRegion = DeadRiderGame.mBody;
		final TextureRegion bodyupTextureRegion = DeadRiderGame.mUpBody;
		if(faceright){
			bodyTextureRegion.setFlippedHorizontal(false);
			bodyupTextureRegion.setFlippedHorizontal(false);
			headJoint.setLimits(0f, 0f);
			
		}else{
			bodyTextureRegion.setFlippedHorizontal(true);
			bodyupTextureRegion.setFlippedHorizontal(true);
			headJoint.setLimits(0.7f, 0.7f);
		}
	}
	 
	 /**
	  * Compares by identity against the chassis, both wheels and the head.
	  */
	 public boolean containsBody(Body body) {
	    
		 boolean contains = false;
		 if ( body == bodyb || body == fwheelb || body == bwheelb || body==headb ) {contains = true; }
	        return contains;
	    }
	 
	 public Body getHead(){
		 return headb;
	 }
	 
	 /**
	  * Returns the chassis sprite's scene coordinates, not physics units.
	  */
	 public Float getX(){
		 return body.getX();
	 }
	 public Float getY(){
		 return body.getY();
	 }
	 
}
