/*
 * Robolectric tests that write the preferences the menus would set, build the game activity, and
 * move it forward by idling the main looper. They then check the scene through the activity's
 * package-visible fields. They cover level loading and parsing, the bike settling, each control
 * mode driving to the finish and unlocking the next level, and respawning after a crash with and
 * without vibration. They also cover the pause menu's results, double-tap flipping, the step
 * length of MaxStepPhysicsWorld, and how a textured polygon is drawn.
 */
package com.taltefen.deadriderlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import javax.microedition.khronos.opengles.GL11;

import org.anddev.andengine.opengl.texture.Texture;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class DeadRiderGameTest {
	private SharedPreferences prefs;
	private ActivityController<DeadRiderGame> controller;
	private DeadRiderGame game;

	@Before
	public void setUp() {
		// The same preferences file the game reads in onLoadEngine.
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
	}

	private void start(int pack, int level, int controll) {
		// Committed before the activity is built, because the game reads these values only once
		// while loading.
		prefs.edit().putInt("key_pack", pack).putInt("key_levelc", level).putString("key_levelname", "Chosen").putInt("key_controll", controll).commit();
		// setup runs create, start and resume, so the level and the bike exist when it returns.
		controller = Robolectric.buildActivity(DeadRiderGame.class).setup();
		game = controller.get();
	}

	private static void play(long millis) {
		// Advances Robolectric's clock and runs the main-looper work due in that time, which is
		// what moves the game forward here.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private boolean playUntilFinished() {
		// Gives up after 100 rounds of 100 ms, which is 10 simulated seconds.
		for(int i = 0; i < 100 && !game.isFinishing(); i++){
			play(100);
		}
		return game.isFinishing();
	}

	private void key(int action, int keyCode) {
		// Dispatched like a real key, so onKeyDown and onKeyUp both see it.
		game.dispatchKeyEvent(new KeyEvent(action, keyCode));
	}

	@Test
	public void playsTheLevelOfThePackChosenInThePreferences() {
		start(1, 1, 1);
		// Values from levels/1_1.xml.
		assertEquals(1000, game.finish, 0);
		assertEquals(new Vector2(64, 300), game.start);
	}

	@Test
	public void bikeFallsOntoTheGroundAndComesToRest() {
		start(0, 0, 1);
		play(3000);
		float y = game.bike.getY();
		play(1000);
		// The bike dropped from y 300 settles between 320 and 400, stays within 0.5 px of that for
		// another second, and with no input stays at x 64.
		assertTrue(y > 320 && y < 400);
		assertEquals(y, game.bike.getY(), 0.5f);
		assertEquals(64, game.bike.getX(), 1);
		assertFalse(game.crashed);
		assertEquals(game.bike.getX() + 38, game.mCamera.getCenterX(), 0);
	}

	@Test
	public void heldGasInEachControlModeFinishesTheLevelAndUnlocksTheNext() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// Registers an accelerometer so that onResume finds one and mode 3's event reaches the
		// game.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		for(int mode = 1; mode <= 4; mode++){
			// Cleared so that every mode starts with nothing unlocked.
			prefs.edit().clear().commit();
			start(0, 0, mode);
			if(mode == 1 || mode == 2){
				// At 90% of the width, dx is 0.8: full gas in mode 1 and gas 0.8 in mode 2, with
				// no lean because the touch is level with the centre.
				touch(MotionEvent.ACTION_DOWN, 0.9f);
			}else if(mode == 3){
				// Lying flat: tilted back from 45 degrees, full gas
				shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {0, 0, SensorManager.GRAVITY_EARTH}).build());
			}else{
				// The key stays down for the whole run; no key-up is sent.
				key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP);
			}
			assertTrue("mode " + mode, playUntilFinished());
			Intent next = shadowOf(game).getNextStartedActivity();
			assertEquals(NextLevel.class.getName(), next.getComponent().getClassName());
			assertEquals(0, next.getIntExtra("level", -1));
			// Level 0 of pack 0 leads to level 1, which is also saved as the unlock mark.
			assertEquals(1, next.getIntExtra("next", -1));
			assertEquals(0, next.getIntExtra("original", -1));
			assertEquals("Chosen", next.getStringExtra("levelname"));
			assertTrue(next.getIntExtra("seconds", -1) >= 1);
			assertEquals(1, prefs.getInt("key_lastlevelc", 0));
		}
	}

	@Test
	public void finishingThePacksLastLevelGoesToItsFirstAndLocksNothing() {
		// The extra pack is already unlocked up to level 1.
		prefs.edit().putInt("key_lastlevelc2", 1).commit();
		start(1, 1, 4);
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP);
		assertTrue(playUntilFinished());
		Intent next = shadowOf(game).getNextStartedActivity();
		// Pack 1 has two levels, so (1 + 1) % 2 = 0, and the unlock mark stays at 1.
		assertEquals(0, next.getIntExtra("next", -1));
		assertEquals(1, next.getIntExtra("original", -1));
		assertEquals(1, prefs.getInt("key_lastlevelc2", 0));
	}

	@Test
	public void headOnTheGroundPutsANewBikeAtTheStart() {
		Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		for(boolean vibra : new boolean[] {true, false}){
			prefs.edit().putBoolean("key_vibra", vibra).commit();
			start(0, 0, 4);
			play(1000);
			Bike first = game.bike;
			// Holding lean back tips the bike over until its head touches the ground; each round
			// is one 16 ms frame, with at most 100 rounds.
			key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
			for(int i = 0; i < 100 && game.bike == first; i++){
				play(16);
			}
			assertNotSame(first, game.bike);
			// The new bike is back at the start, and newBike has reset the time.
			assertEquals(64, game.bike.getX(), 1);
			assertEquals(300, game.bike.getY(), 1);
			assertTrue(game.time < 0.1f);
			// Right after the crash, the 300 ms vibration is running only when vibration is on.
			assertEquals(vibra, shadowOf(vibrator).isVibrating());
			// Torn down before the next round builds a new activity.
			controller.pause().stop().destroy();
		}
	}

	@Test
	public void backPausesAndThePauseMenusResultIsDone() {
		start(0, 0, 4);
		play(1000);
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP);
		play(300);
		// Called directly rather than dispatched.
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent pause = shadowOf(game).getNextStartedActivityForResult().intent;
		assertEquals(PauseMenu.class.getName(), pause.getComponent().getClassName());
		float x = game.bike.getX();
		play(1000);
		// The engine is stopped, so the bike does not move during a second of idling.
		assertEquals(x, game.bike.getX(), 0);
		controller.pause();
		// A resume result (canceled, with no data) is delivered between pause and resume, as when
		// the menu closes; play goes on afterwards.
		shadowOf(game).receiveResult(pause, Activity.RESULT_CANCELED, null);
		controller.resume();
		play(300);
		assertTrue(game.bike.getX() > x);
		// Result 1 respawns the bike at the start without finishing the screen.
		shadowOf(game).receiveResult(pause, Activity.RESULT_OK, new Intent().putExtra("result", 1));
		assertEquals(64, game.bike.getX(), 1);
		assertEquals(300, game.bike.getY(), 1);
		assertFalse(game.isFinishing());
		// Result 2 finishes the screen.
		shadowOf(game).receiveResult(pause, Activity.RESULT_OK, new Intent().putExtra("result", 2));
		assertTrue(game.isFinishing());
	}

	private void touch(int action, float across) {
		long now = SystemClock.uptimeMillis();
		float width = game.getResources().getDisplayMetrics().widthPixels;
		float height = game.getResources().getDisplayMetrics().heightPixels;
		// Down time and event time are equal, so each call is its own press; y at half the height
		// gives dy 0.
		game.dispatchTouchEvent(MotionEvent.obtain(now, now, action, width * across, height / 2, 0));
	}

	@Test
	public void doubleTapFlipsTheBikeSoGasDrivesTheOtherWayAndBrakeStopsTheWheels() {
		start(0, 0, 1);
		play(1000);
		float front = game.bike.fwheel.getX();
		float back = game.bike.bwheel.getX();
		touch(MotionEvent.ACTION_DOWN, 0.9f);
		// A single press does not flip the bike; the next press comes at the same uptime, within
		// 300 ms, so it flips and the wheels swap x.
		touch(MotionEvent.ACTION_UP, 0.9f);
		assertEquals(front, game.bike.fwheel.getX(), 0);
		touch(MotionEvent.ACTION_DOWN, 0.9f);
		assertEquals(back, game.bike.fwheel.getX(), 0);
		assertEquals(front, game.bike.bwheel.getX(), 0);
		// The flip mirrors the static body region that the activity shares.
		assertTrue(DeadRiderGame.mBody.isFlippedHorizontal());
		float x = game.bike.getX();
		play(1000);
		assertTrue(game.bike.getX() < x - 20);
		// At 10% of the width, dx is -0.8, which is full brake in mode 1 and stops both wheels
		// within one frame.
		touch(MotionEvent.ACTION_MOVE, 0.1f);
		play(16);
		assertEquals(0, game.bike.bwheelb.getAngularVelocity(), 0);
		assertEquals(0, game.bike.fwheelb.getAngularVelocity(), 0);
	}

	@Test
	public void maxStepWorldNeverStepsMoreThanOneStepLength() {
		MaxStepPhysicsWorld world = new MaxStepPhysicsWorld(60, new Vector2(0, 6), false);
		BodyDef def = new BodyDef();
		def.type = BodyDef.BodyType.DynamicBody;
		Body body = world.createBody(def);
		world.onUpdate(1f);
		// Steps last at most 1/60 s: a 1 s update still adds only 6 / 60 = 0.1 of speed, and a
		// 0.01 s update adds 6 × 0.01, giving 0.16.
		assertEquals(0.1f, body.getLinearVelocity().y, 0.0001f);
		world.onUpdate(0.01f);
		assertEquals(0.16f, body.getLinearVelocity().y, 0.0001f);
	}

	@Test
	public void levelFileIsReadIntoBlocks() throws Exception {
		start(0, 0, 1);
		// The second block has no background attribute and no vertices, to check the defaults.
		String xml = "<level startx='10' starty='20' finish='500'><block x='1' y='2' texture='ground' background='true' physics='false'>"
				+ "<vertex x='0' y='0'/><vertex x='5' y='-6'/></block><block x='3' y='4' texture='hill' physics='true'/></level>";
		List<Block> blocks = game.readLevel(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		assertEquals(new Vector2(10, 20), game.start);
		assertEquals(500, game.finish, 0);
		assertEquals(2, blocks.size());
		Block block = blocks.get(0);
		assertEquals(2, block.getYpos(), 0);
		assertEquals("ground", block.getTexture());
		assertTrue(block.isBackground() && !block.isPhysics());
		assertEquals(new Vector2(5, -6), block.getVertexes().get(1));
		assertTrue(!blocks.get(1).isBackground() && blocks.get(1).isPhysics() && blocks.get(1).getVertexes().isEmpty());
	}

	@Test
	public void polygonIsDrawnAsOneFanWithItsCoordinatesDividedByTheRegionSizeAlsoInAClone() {
		// The region is 64 by 32, so (64, 32) maps to (1, 1) and (128, 0) maps to (2, 0).
		float[] vertices = {0, 0, 64, 32, 128, 0};
		PolygonTextureRegion region = new PolygonTextureRegion(new Texture(64, 64), 0, 0, 64, 32, vertices);
		for(PolygonTextureRegion r : new PolygonTextureRegion[] {region, region.clone()}){
			FloatBuffer coordinates = r.getTextureBuffer().getFloatBuffer().mFloatBuffer;
			for(float expected : new float[] {0, 0, 1, 1, 2, 0}){
				assertEquals(expected, coordinates.get(), 0);
			}
		}
		final List<String> calls = new ArrayList<String>();
		// A proxy GL11 that records the arguments of glDrawArrays and ignores every other call.
		GL11 gl = (GL11) Proxy.newProxyInstance(GL11.class.getClassLoader(), new Class<?>[] {GL11.class}, (proxy, method, args) -> {
			if(method.getName().equals("glDrawArrays")){
				calls.add(args[0] + "," + args[1] + "," + args[2]);
			}
			return null;
		});
		new TexturedPolygon(5, 6, vertices, region).onDraw(gl);
		// One fan from index 0 over 3 vertices.
		assertEquals("[" + GL11.GL_TRIANGLE_FAN + ",0,3]", calls.toString());
	}
}
