/*
 * Runs one level. onLoadEngine reads the chosen pack, level, control mode and vibration setting
 * from the shared preferences, and onLoadResources loads the bike images. onLoadScene reads the
 * level XML into blocks, adds each block to the scene (and the solid ones to the physics world),
 * and places a bike at the level's start. Touch, key and accelerometer callbacks only write the
 * gas and lean fields, and onUpdate applies them to the bike every frame. A head contact during
 * the physics step sets crashed, which the next onUpdate turns into a respawn. Passing the finish
 * x stops the engine, unlocks the next level and opens NextLevel.
 */
package com.taltefen.deadriderlite;

import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Game screen: plays the level key_levelc of the pack key_pack from assets/levels, steering the bike
 * with the control mode key_controll (1 tilt and touch, 2 joystick, 3 tilt only, 4 keyboard).
 */
public class DeadRiderGame extends BaseGameActivity implements IUpdateHandler, SensorEventListener, ContactListener {
	private static final int CAMERA_WIDTH = 800;
	private static final int CAMERA_HEIGHT = 480;
	/**
	 * Milliseconds between two ACTION_DOWN event times; a second press less than 300 ms after the
	 * first counts as a double tap.
	 */
	private static final long DOUBLE_TAP = 300;
	// Tilt of 30 degrees gives full lean
	private static final float TILT = SensorManager.GRAVITY_EARTH / 2;
	/**
	 * Name of the preferences file that the menu screens write and this screen reads; MainMenu
	 * uses the same name, so the two must stay equal.
	 */
	public static String MY_PREFS = "MY_PREFS";

	/**
	 * Static, so every instance of the activity shares these regions and each onLoadResources
	 * reassigns them; flipping the bike mirrors the shared body region itself.
	 */
	static TextureRegion mBody, mWheelFront, mWheelBack, mUpBody;
	MaxStepPhysicsWorld mPhysicsWorld;
	Camera mCamera;
	Scene mScene;
	Bike bike;
	/**
	 * Spawn point in pixels; it is set only when readLevel meets a level element, and every
	 * newBike uses it.
	 */
	Vector2 start;
	/**
	 * An x coordinate in pixels; onUpdate ends the level once the bike's x passes it.
	 */
	float finish;
	SharedPreferences mySharedPreferences;
	Integer level, pack, controll;
	String levelname;
	Boolean vibra;
	/**
	 * Seconds since the last newBike; finishLevel reports this truncated to whole seconds.
	 */
	float time = 0;
	// Controls' state: gas -1 brake to 1 full, lean -1 back to 1 forward
	float gas = 0, lean = 0;
	/**
	 * beginContact sets this inside the physics step and the next onUpdate handles it, so the bike
	 * is only replaced outside the world step.
	 */
	boolean crashed = false;
	/**
	 * Starting at -300 makes the first press always a single tap: any event time t of 0 or more
	 * gives t - (-300) of at least 300.
	 */
	long lastTap = -DOUBLE_TAP;
	/**
	 * Null until onLoadComplete; onResume and onPause register and unregister the listener through
	 * it.
	 */
	SensorManager sensorManager;

	@Override
	public Engine onLoadEngine() {
		mySharedPreferences = getSharedPreferences(MY_PREFS, MODE_PRIVATE);
		// When nothing is saved, the defaults are level 0 of pack 0, control mode 1 and vibration
		// on.
		level = mySharedPreferences.getInt("key_levelc", 0);
		pack = mySharedPreferences.getInt("key_pack", 0);
		levelname = mySharedPreferences.getString("key_levelname", "");
		controll = mySharedPreferences.getInt("key_controll", 1);
		vibra = mySharedPreferences.getBoolean("key_vibra", true);
		// The camera always shows 800 by 480 scene pixels; the touch handling below measures
		// against the real display size instead.
		mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		return new Engine(mCamera);
	}

	@Override
	public void onLoadResources() {
		// All four bike images share one 128 by 128 texture: the body sits at the top left, and
		// the wheels and rider sit side by side from y 40. A larger image must not overlap its
		// neighbours or run past the texture edge.
		Texture texture = new Texture(128, 128);
		mBody = TextureRegionFactory.createFromAsset(texture, this, "gfx/body.png", 0, 0);
		mWheelBack = TextureRegionFactory.createFromAsset(texture, this, "gfx/wheel_back.png", 0, 40);
		mWheelFront = TextureRegionFactory.createFromAsset(texture, this, "gfx/wheel_front.png", 32, 40);
		mUpBody = TextureRegionFactory.createFromAsset(texture, this, "gfx/rider.png", 64, 40);
	}

	@Override
	public Scene onLoadScene() {
		// Layer 0 holds the background blocks, the top layer the ground and the bike
		mScene = new Scene(2);
		// Gravity points along +y, down the screen, at 9.81 m/s²; the contact listener is attached
		// before any body exists.
		mPhysicsWorld = new MaxStepPhysicsWorld(MaxStepPhysicsWorld.STEPSPERSECOND_DEFAULT, new Vector2(0, SensorManager.GRAVITY_EARTH), false);
		mPhysicsWorld.setContactListener(this);
		try {
			// For example, pack 1 and level 1 open levels/1_1.xml.
			InputStream in = getAssets().open("levels/" + pack + "_" + level + ".xml");
			for(Block block : readLevel(in)){
				addBlock(block);
			}
			in.close();
		} catch (IOException e) {
			// A missing file or malformed XML aborts loading with an unchecked exception rather
			// than leaving a half-built level.
			throw new IllegalStateException(e);
		} catch (XmlPullParserException e) {
			throw new IllegalStateException(e);
		}
		mScene.registerUpdateHandler(mPhysicsWorld);
		mScene.registerUpdateHandler(this);
		// This has to come after the level is read, because the bike is placed at the start that
		// readLevel sets.
		newBike();
		return mScene;
	}

	@Override
	public void onLoadComplete() {
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
	}

	/**
	 * Reads a level file: the level's bike start and finish line, and its blocks with their
	 * vertices in pixels from the block's position.
	 */
	List<Block> readLevel(InputStream in) throws XmlPullParserException, IOException {
		List<Block> blocks = new ArrayList<Block>();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, null);
		// Holds the block opened most recently; each vertex element is added to it, so a vertex
		// before any block throws NullPointerException.
		Block block = null;
		for(int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()){
			// Only start tags are examined, so nesting is not checked: a vertex that comes after a
			// closed block still joins that block.
			if(type != XmlPullParser.START_TAG){
				continue;
			}
			if(parser.getName().equals("level")){
				start = new Vector2(number(parser, "startx"), number(parser, "starty"));
				finish = number(parser, "finish");
			}else if(parser.getName().equals("block")){
				block = new Block();
				block.setXpos(number(parser, "x"));
				block.setYpos(number(parser, "y"));
				block.setTexture(parser.getAttributeValue(null, "texture"));
				// Boolean.valueOf gives false for a missing attribute, so background and physics
				// default to off.
				block.setBackground(Boolean.valueOf(parser.getAttributeValue(null, "background")));
				block.setPhysics(Boolean.valueOf(parser.getAttributeValue(null, "physics")));
				blocks.add(block);
			}else if(parser.getName().equals("vertex")){
				// Vertices stay in pixels, relative to the block's x and y.
				block.addVertex(new Vector2(number(parser, "x"), number(parser, "y")));
			}
		}
		return blocks;
	}

	/**
	 * Float.parseFloat throws NullPointerException for a missing attribute and
	 * NumberFormatException for non-numeric text, so every attribute read here must be present.
	 */
	private static float number(XmlPullParser parser, String name) {
		return Float.parseFloat(parser.getAttributeValue(null, name));
	}

	/**
	 * Background blocks go behind, with no body; physics blocks also get a static body.
	 */
	void addBlock(Block block) {
		List<Vector2> vertexes = block.getVertexes();
		// Two copies of the outline are built: vertices as flat x,y pairs in pixels for drawing,
		// and meters for Box2D.
		float[] vertices = new float[vertexes.size() * 2];
		Vector2[] meters = new Vector2[vertexes.size()];
		for(int i = 0; i < vertexes.size(); i++){
			vertices[2 * i] = vertexes.get(i).x;
			vertices[2 * i + 1] = vertexes.get(i).y;
			// The vertex is copied before scaling so the block's stored vertex is left unchanged;
			// with AndEngine's default ratio of 32, (64, -32) pixels becomes (2, -1) metres.
			meters[i] = new Vector2(vertexes.get(i)).scl(1 / PhysicsFactory.PIXEL_TO_METER_RATIO_DEFAULT);
		}
		// Each block loads its own image into a separate 64 by 64 texture, placed at (0, 0).
		Texture texture = new Texture(64, 64);
		TextureRegion image = TextureRegionFactory.createFromAsset(texture, this, "gfx/" + block.getTexture() + ".png", 0, 0);
		// Texture coordinates are the vertex pixels divided by the image size, so on a 64-wide
		// image a vertex at x 128 gets u 2.
		PolygonTextureRegion region = new PolygonTextureRegion(texture, 0, 0, image.getWidth(), image.getHeight(), vertices);
		TexturedPolygon polygon = new TexturedPolygon(block.getXpos(), block.getYpos(), vertices, region);
		if(block.isBackground()){
			// Background polygons go to layer 0 and never get a body, whatever their physics flag
			// says.
			mScene.getLayer(0).addEntity(polygon);
		}else{
			mScene.getTopLayer().addEntity(polygon);
			if(block.isPhysics()){
				// Static body with density 1, elasticity 0.2 and friction 0.9, built from the
				// outline in metres.
				PhysicsFactory.createPolygonBody(mPhysicsWorld, polygon, meters, BodyType.StaticBody, PhysicsFactory.createFixtureDef(1, 0.2f, 0.9f));
			}
		}
	}

	void newBike() {
		bike = new Bike(this, start);
		// The camera follows the new bike; resetting time and crashed here makes every respawn
		// begin a fresh run.
		mCamera.setChaseShape(bike.getChase());
		time = 0;
		crashed = false;
	}

	void restart() {
		// The old bike is removed before the new one is built at the start.
		bike.removeBike();
		newBike();
	}

	public Scene getScene() {
		return mScene;
	}

	public MaxStepPhysicsWorld getPhysicsWorld() {
		return mPhysicsWorld;
	}

	/**
	 * Runs after the physics step of the same engine update.
	 */
	public void onUpdate(final float pSecondsElapsed) {
		if(crashed){
			// Vibrates only when key_vibra is on; the controls are not applied in a crash frame.
			if(vibra){
				((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(300);
			}
			restart();
			return;
		}
		// Gas and lean are applied every frame from the fields, so a held control keeps acting
		// until a callback resets it to 0.
		bike.setSpeed(gas);
		bike.modRot(lean);
		bike.frameUpdate(pSecondsElapsed);
		time += pSecondsElapsed;
		// Only x is compared, in pixels; the bike's height at the finish does not matter.
		if(bike.getX() > finish){
			finishLevel();
		}
	}

	/**
	 * Unlocks the next level of the pack and hands over to NextLevel. After the pack's last level
	 * the next is its first.
	 */
	void finishLevel() {
		// Stopping the engine first keeps further updates from running while the screen hands
		// over.
		mEngine.stop();
		// Wraps to 0 after the pack's last level: in a two-level pack, level 1 gives (1 + 1) % 2 =
		// 0. Pack 0 counts the listnames array; every other pack counts extralist.
		int next = (level + 1) % getResources().getStringArray(pack.equals(0) ? R.array.listnames : R.array.extralist).length;
		String key = pack.equals(0) ? "key_lastlevelc" : "key_lastlevelc2";
		// The saved unlock mark only rises, so wrapping to 0 locks nothing.
		if(next > mySharedPreferences.getInt(key, 0)){
			mySharedPreferences.edit().putInt(key, next).commit();
		}
		Intent intent = new Intent(this, NextLevel.class);
		intent.putExtra("level", level);
		intent.putExtra("next", next);
		intent.putExtra("levelname", levelname);
		intent.putExtra("original", pack);
		// Truncated, so 12.9 seconds is sent as 12.
		intent.putExtra("seconds", (int) time);
		startActivity(intent);
		// This screen finishes, so leaving NextLevel does not return to it.
		finish();
	}

	public void beginContact(Contact contact) {
		Body a = contact.getFixtureA().getBody();
		Body b = contact.getFixtureB().getBody();
		// Only the head counts, and only against a body that is not part of this bike.
		if((a == bike.getHead() && !bike.containsBody(b)) || (b == bike.getHead() && !bike.containsBody(a))){
			crashed = true;
		}
	}

	public void endContact(Contact contact) {
	}

	public void preSolve(Contact contact, Manifold oldManifold) {
	}

	public void postSolve(Contact contact, ContactImpulse impulse) {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Listens only while resumed, at SENSOR_DELAY_GAME rate.
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	public void onPause() {
		super.onPause();
		sensorManager.unregisterListener(this);
	}

	/**
	 * Modes 1 and 3 lean by tilting sideways; mode 3 also gives gas by tilting back and brakes by
	 * tilting forward from 45 degrees.
	 */
	public void onSensorChanged(SensorEvent event) {
		if(controll == 1 || controll == 3){
			// values[1] is the device's y axis: a reading of 2.45 m/s² gives lean 0.5, and larger
			// readings are clamped to 1.
			lean = MathUtils.clamp(event.values[1] / TILT, -1f, 1f);
		}
		if(controll == 3){
			// Lying flat gives z 9.81 and x 0, so (9.81 - 0) / 4.905 = 2, which is clamped to full
			// gas 1.
			gas = MathUtils.clamp((event.values[2] - event.values[0]) / TILT, -1f, 1f);
		}
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Mode 1: the right half of the screen gives gas, the left half brakes. Mode 2: the touch's
	 * offset from the centre gives gas (right) or brake (left) and lean (down) or back (up). In
	 * modes 1 to 3 a double tap flips the bike.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		// A press counts toward a double tap only when controll is not 4; move and up actions
		// never count.
		if(action == MotionEvent.ACTION_DOWN && controll != 4){
			if(event.getEventTime() - lastTap < DOUBLE_TAP){
				bike.flip();
				// Reset so that a third quick press starts a new pair instead of flipping the bike
				// back.
				lastTap = -DOUBLE_TAP;
			}else{
				lastTap = event.getEventTime();
			}
		}
		// Any other action, such as ACTION_UP or ACTION_CANCEL, releases the touch controls to 0.
		boolean held = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Offsets from the screen centre are scaled to -1..1: a touch at 90% of the width gives
		// (0.9w - 0.5w) / 0.5w = 0.8.
		float dx = (event.getX() - dm.widthPixels / 2f) / (dm.widthPixels / 2f);
		float dy = (event.getY() - dm.heightPixels / 2f) / (dm.heightPixels / 2f);
		if(controll == 1){
			// signum makes any press right of centre full gas 1 and any press left of it full
			// brake -1; the exact centre gives 0.
			gas = held ? Math.signum(dx) : 0;
		}else if(controll == 2){
			gas = held ? MathUtils.clamp(dx, -1f, 1f) : 0;
			lean = held ? MathUtils.clamp(dy, -1f, 1f) : 0;
		}
		// Every touch event is consumed.
		return true;
	}

	/**
	 * BACK pauses. In mode 4 up and down give gas and brake, left and right lean, space flips.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			mEngine.stop();
			// onActivityResult does not check the request code.
			startActivityForResult(new Intent(this, PauseMenu.class), 0);
			return true;
		}
		if(controll == 4){
			switch(keyCode){
			case KeyEvent.KEYCODE_DPAD_UP: gas = 1; return true;
			case KeyEvent.KEYCODE_DPAD_DOWN: gas = -1; return true;
			case KeyEvent.KEYCODE_DPAD_LEFT: lean = -1; return true;
			case KeyEvent.KEYCODE_DPAD_RIGHT: lean = 1; return true;
			case KeyEvent.KEYCODE_SPACE: bike.flip(); return true;
			}
		}
		// Other keys, and every key outside mode 4, go to the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(controll == 4){
			switch(keyCode){
			// Releasing either gas key sets gas to 0, even if the other is still held.
			case KeyEvent.KEYCODE_DPAD_UP: case KeyEvent.KEYCODE_DPAD_DOWN: gas = 0; return true;
			case KeyEvent.KEYCODE_DPAD_LEFT: case KeyEvent.KEYCODE_DPAD_RIGHT: lean = 0; return true;
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * PauseMenu's result 1 retries the level, 2 goes back to the level select; resume has none.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Resume sends no data, which reads as 0 and leaves the game as it is.
		int result = (data == null) ? 0 : data.getIntExtra("result", 0);
		if(result == 1){
			restart();
		}else if(result == 2){
			finish();
		}
	}
}
