/*
 * Robolectric tests that drive the menu screens through their buttons, galleries and grids, and
 * check what each screen starts, saves to the shared preferences and plays. A create listener
 * collects every MediaPlayer into players, so a test can tell which sound started or that none
 * did. Small helpers read the next started activity or service from the screen's shadow. The
 * values checked here, such as level names, tile texts and control mode numbers, come from the
 * app's resources and match what DeadRiderGame reads back.
 */
package com.taltefen.deadriderlite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Drives the menu screens as a user would: main menu, level select, settings, end screens. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {
	/**
	 * Action of the music service intent; MainMenu uses the same string.
	 */
	static final String MUSIC = "com.taltefen.deadriderlite.MusicService";
	/**
	 * The details link that level select and About open with ACTION_VIEW.
	 */
	static final String MARKET = "market://details?id=com.taltefen.deadrider";
	List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	@Before
	public void setUp() {
		// Every data source reports 200 ms of duration and no preparation delay, so players can
		// start without real audio.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(200, 0));
		// Records each created player for the sound checks.
		ShadowMediaPlayer.setCreateListener((p, s) -> players.add(p));
	}

	SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
	}

	static String started(Activity a) {
		// Each call takes the next queued start, so repeated calls walk through the starts in
		// order.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	static void assertMusic(Intent i) {
		assertEquals(MUSIC, i.getAction());
		// The intent carries this app's package, so it resolves only inside the app.
		assertEquals("com.taltefen.deadriderlite", i.getPackage());
	}

	static void assertMarket(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals(MARKET, i.getDataString());
	}

	@Test
	public void launcherStartsTheMainMenuWhoseButtonsOpenTheScreens() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Built from the manifest's launcher entry, so this also checks that MainMenu is the
		// launcher screen.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity a = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		assertTrue(a instanceof MainMenu);
		int[] ids = {R.id.start_btn, R.id.options_btn, R.id.help_btn};
		Class<?>[] screens = {LevelSelectActivity.class, Preferences.class, About.class};
		for (int i = 0; i < ids.length; i++) {
			a.findViewById(ids[i]).performClick();
			// Each click queues one start, and started takes it off the queue.
			assertEquals(screens[i].getName(), started(a));
		}
		assertFalse(a.isFinishing());
		a.findViewById(R.id.exit_btn).performClick();
		// Only the exit button finishes the menu.
		assertTrue(a.isFinishing());
	}

	@Test
	public void levelSelectShowsPacksSavesLastLevelAndOpensMarket() {
		// Original pack unlocked up to level 1.
		prefs().edit().putInt("key_lastlevelc", 1).commit();
		LevelSelectActivity a = Robolectric.buildActivity(LevelSelectActivity.class).setup().get();
		assertMusic(shadowOf(a).getNextStartedService());
		// Opening level select stores the pack 0 level at the unlock mark (here 1), together with
		// its name.
		assertEquals(1, prefs().getInt("key_levelc", -1));
		assertEquals("Small Ramp", prefs().getString("key_levelname", null));
		assertEquals(0, prefs().getInt("key_pack", -1));
		Gallery g = a.findViewById(R.id.category);
		assertEquals(View.VISIBLE, g.getVisibility());
		String[][] tiles = {{"Original", "Levels: 3"}, {"Extra easy", "Levels: 2"}, {"In Full Version", "Levels: >80"}};
		// Two packs, plus a third tile for the full version.
		assertEquals(3, g.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			View tile = g.getAdapter().getView(i, null, g);
			assertEquals(tiles[i][0], ((TextView) tile.findViewById(R.id.catname)).getText().toString());
			assertEquals(tiles[i][1], ((TextView) tile.findViewById(R.id.catlevels)).getText().toString());
		}
		// The third tile opens the details link.
		g.performItemClick(null, 2, 2);
		assertMarket(a);
	}

	@Test
	public void levelGridLocksLaterLevelsAndStartsOpenOne() {
		// Original pack unlocked up to level 1 (tile 2 locked), extra pack up to 0 (tile 1 locked)
		prefs().edit().putInt("key_lastlevelc", 1).putInt("key_lastlevelc2", 0).commit();
		String[] firstNames = {"First Ride", "Easy Street"};
		for (int pack = 0; pack < 2; pack++) {
			ActivityController<LevelSelectActivity> c = Robolectric.buildActivity(LevelSelectActivity.class).setup();
			LevelSelectActivity a = c.get();
			// Drains the music start so that it does not mix with the starts checked below.
			shadowOf(a).getNextStartedService();
			((Gallery) a.findViewById(R.id.category)).performItemClick(null, pack, pack);
			// Lets the grid lay out its tiles before they are read.
			shadowOf(Looper.getMainLooper()).idle();
			GridView grid = a.findViewById(R.id.gridview);
			assertEquals(View.VISIBLE, grid.getVisibility());
			assertEquals(View.GONE, a.findViewById(R.id.category).getVisibility());
			// One tile per level: 3 in pack 0 and 2 in pack 1.
			assertEquals(3 - pack, grid.getChildCount());
			// The first locked tile comes right after the unlock mark, at index 2 in pack 0 and
			// index 1 in pack 1; its number is shown one-based.
			int locked = 2 - pack;
			View lockedTile = grid.getChildAt(locked);
			assertEquals(String.valueOf(locked + 1), ((TextView) lockedTile.findViewById(R.id.levelText)).getText().toString());
			// Locked tiles use the red background and open tiles the plain one.
			assertEquals(R.drawable.radius_bgred, shadowOf(lockedTile.getBackground()).getCreatedFromResId());
			assertEquals(R.drawable.radius_bg, shadowOf(grid.getChildAt(0).getBackground()).getCreatedFromResId());
			// A locked tile only shows a toast and starts nothing.
			grid.performItemClick(lockedTile, locked, 0);
			assertEquals("Level is locked", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(a).getNextStartedActivity());
			// The first tile starts the game and saves level 0, its name and the pack.
			grid.performItemClick(grid.getChildAt(0), 0, 0);
			assertEquals(DeadRiderGame.class.getName(), started(a));
			assertEquals(0, prefs().getInt("key_levelc", -1));
			assertEquals(firstNames[pack], prefs().getString("key_levelname", null));
			assertEquals(pack, prefs().getInt("key_pack", -1));
			// Pausing after handing over to the game still stops the music.
			c.pause();
			assertMusic(shadowOf(a).getNextStoppedService());
		}
	}

	@Test
	public void levelSelectBackGoesFromGridToGalleryThenCloses() {
		// Runs once with the on-screen back button and once with the BACK key.
		for (boolean key : new boolean[] {false, true}) {
			ActivityController<LevelSelectActivity> c = Robolectric.buildActivity(LevelSelectActivity.class).setup();
			LevelSelectActivity a = c.get();
			Gallery g = a.findViewById(R.id.category);
			g.performItemClick(null, 1, 1);
			// The first back returns from the grid to the gallery and the second closes the
			// screen; the gallery stays visible after each.
			for (int step = 0; step < 2; step++) {
				assertFalse(a.isFinishing());
				if (key) {
					assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
				} else {
					a.findViewById(R.id.back).performClick();
				}
				assertEquals(View.VISIBLE, g.getVisibility());
				assertEquals(View.GONE, a.findViewById(R.id.gridview).getVisibility());
			}
			assertTrue(a.isFinishing());
			c.pause().stop().destroy();
			// Closing by back stops no service.
			assertNull(shadowOf(a).getNextStoppedService());
		}
	}

	@Test
	public void soundOffStartsNoMusicAndPlaysNothing() {
		prefs().edit().putBoolean("key_sound", false).commit();
		LevelSelectActivity a = Robolectric.buildActivity(LevelSelectActivity.class).setup().get();
		// With sound off, no music service starts, a service created anyway holds no player, and
		// NextLevel creates no player.
		assertNull(shadowOf(a).getNextStartedService());
		ServiceController<MusicService> s = Robolectric.buildService(MusicService.class).create();
		assertNull(s.get().player);
		s.destroy();
		Robolectric.buildActivity(NextLevel.class, new Intent().putExtra("levelname", "x")).setup();
		assertTrue(players.isEmpty());
	}

	@Test
	public void settingsShowSavedTogglesAndTickingSavesAndSwitchesMusic() {
		ActivityController<Preferences> c = Robolectric.buildActivity(Preferences.class).setup();
		Preferences a = c.get();
		assertMusic(shadowOf(a).getNextStartedService());
		CheckBox sound = a.findViewById(R.id.sound), vibro = a.findViewById(R.id.vibro), feint = a.findViewById(R.id.feint);
		// Defaults when nothing is saved: sound and vibration on, feint off.
		assertTrue(sound.isChecked());
		assertTrue(vibro.isChecked());
		assertFalse(feint.isChecked());
		sound.performClick();
		assertFalse(prefs().getBoolean("key_sound", true));
		// Unticking sound saves false and stops the music at once.
		assertMusic(shadowOf(a).getNextStoppedService());
		c.pause().stop().restart().start().resume();
		// Coming back with sound off starts no music.
		assertNull(shadowOf(a).getNextStartedService());
		sound.performClick();
		assertTrue(prefs().getBoolean("key_sound", false));
		// Ticking it again saves true and starts the music.
		assertMusic(shadowOf(a).getNextStartedService());
		vibro.performClick();
		feint.performClick();
		assertFalse(prefs().getBoolean("key_vibra", true));
		assertTrue(prefs().getBoolean("key_feint", false));
		// Written directly, so the new screen must read every box from the saved values.
		prefs().edit().putBoolean("key_sound", false).commit();
		Preferences b = Robolectric.buildActivity(Preferences.class).setup().get();
		assertFalse(((CheckBox) b.findViewById(R.id.sound)).isChecked());
		assertFalse(((CheckBox) b.findViewById(R.id.vibro)).isChecked());
		assertTrue(((CheckBox) b.findViewById(R.id.feint)).isChecked());
	}

	@Test
	public void settingsOpensControlsAndBackFinishes() {
		Preferences a = Robolectric.buildActivity(Preferences.class).setup().get();
		a.findViewById(R.id.controlls).performClick();
		assertEquals(ControllPreferences.class.getName(), started(a));
		Preferences b = Robolectric.buildActivity(Preferences.class).setup().get();
		b.findViewById(R.id.back).performClick();
		assertTrue(b.isFinishing());
	}

	@Test
	public void controlModeOpensAtSavedSelectionShowsNameAndSavesOnDestroy() {
		prefs().edit().putInt("key_controll", 3).commit();
		ActivityController<ControllPreferences> c = Robolectric.buildActivity(ControllPreferences.class).setup();
		ControllPreferences a = c.get();
		Gallery g = a.findViewById(R.id.gallery);
		TextView name = a.findViewById(R.id.controll_name);
		// Saved mode 3 opens at gallery position 2, because modes are numbered from 1.
		assertEquals(2, g.getSelectedItemPosition());
		assertEquals("Tilt only", name.getText().toString());
		// Robolectric's own setSelection passes a null view; the platform passes the selected tile
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		// Selecting position 1 shows its name at once but saves nothing yet.
		g.setSelection(1);
		System.clearProperty("robolectric.useRealSpinnerSelection");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Joystick", name.getText().toString());
		assertEquals(3, prefs().getInt("key_controll", -1));
		c.pause().stop().destroy();
		// Destroying the screen saves position 1 as mode 2.
		assertEquals(2, prefs().getInt("key_controll", -1));
	}

	@Test
	public void controlModeKeyboardTipsAndBackToSettings() {
		ControllPreferences a = Robolectric.buildActivity(ControllPreferences.class).setup().get();
		((Gallery) a.findViewById(R.id.gallery)).performItemClick(null, 3, 3);
		// Choosing keyboard (position 3) shows a tips dialog.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals("Keyboard tips", shadowOf(d).getTitle().toString());
		a.findViewById(R.id.back).performClick();
		// Back opens settings and finishes this screen.
		assertEquals(Preferences.class.getName(), started(a));
		assertTrue(a.isFinishing());
	}

	@Test
	public void musicServicePlaysMenuLoopingUntilDestroyed() {
		ServiceController<MusicService> s = Robolectric.buildService(MusicService.class).create();
		ShadowMediaPlayer p = shadowOf(s.get().player);
		// The menu track plays and loops; destroying the service releases the player into the END
		// state.
		assertEquals(R.raw.menu, p.getSourceResId());
		assertTrue(p.isReallyPlaying());
		assertTrue(s.get().player.isLooping());
		s.destroy();
		assertEquals(ShadowMediaPlayer.State.END, p.getState());
	}

	@Test
	public void aboutShowsTextAndOpensMarket() {
		About a = Robolectric.buildActivity(About.class).setup().get();
		assertEquals(a.getString(R.string.about), ((TextView) a.findViewById(R.id.outro)).getText().toString());
		a.findViewById(R.id.full).performClick();
		assertMarket(a);
	}

	Intent finished() {
		// Extras as DeadRiderGame sends them after finishing level 0 of pack 1.
		return new Intent().putExtra("level", 0).putExtra("next", 1).putExtra("levelname", "Easy Street")
				.putExtra("original", 1).putExtra("seconds", 135);
	}

	@Test
	public void nextLevelShowsTimePlaysFinishAndNextStartsFollowingLevel() {
		NextLevel a = Robolectric.buildActivity(NextLevel.class, finished()).setup().get();
		assertEquals("Easy Street", ((TextView) a.findViewById(R.id.levelname)).getText().toString());
		// 135 seconds reads as 2 minutes and 15 seconds.
		assertEquals("2 min 15 sec", ((TextView) a.findViewById(R.id.time)).getText().toString());
		// Exactly one player is created, for the finish sound.
		assertEquals(1, players.size());
		assertEquals(R.raw.finish, shadowOf(players.get(0)).getSourceResId());
		assertTrue(shadowOf(players.get(0)).isReallyPlaying());
		a.findViewById(R.id.next).performClick();
		assertEquals(DeadRiderGame.class.getName(), started(a));
		// Next saves the next extra (1) as the level and original (1) as the pack, with that
		// level's name.
		assertEquals(1, prefs().getInt("key_levelc", -1));
		assertEquals(1, prefs().getInt("key_pack", -1));
		assertEquals("Bump", prefs().getString("key_levelname", null));
		assertTrue(a.isFinishing());
	}

	@Test
	public void nextLevelRetryReplaysLevelAndMenuFinishes() {
		// Preset so the test can show that retry overwrites it with the level extra, 0.
		prefs().edit().putInt("key_levelc", 5).commit();
		NextLevel a = Robolectric.buildActivity(NextLevel.class, finished()).setup().get();
		a.findViewById(R.id.retry).performClick();
		assertEquals(DeadRiderGame.class.getName(), started(a));
		assertEquals(0, prefs().getInt("key_levelc", -1));
		assertTrue(a.isFinishing());
		NextLevel b = Robolectric.buildActivity(NextLevel.class, finished()).setup().get();
		b.findViewById(R.id.menu).performClick();
		assertTrue(b.isFinishing());
		// Menu finishes the screen and starts nothing.
		assertNull(shadowOf(b).getNextStartedActivity());
	}

	@Test
	public void pauseMenuReturnsChoice() {
		int[] ids = {R.id.resume, R.id.retry, R.id.menu};
		for (int i = 0; i < 3; i++) {
			PauseMenu a = Robolectric.buildActivity(PauseMenu.class).setup().get();
			a.findViewById(ids[i]).performClick();
			assertTrue(a.isFinishing());
			Intent data = shadowOf(a).getResultIntent();
			// Resume returns canceled with no data; retry and menu return OK with result 1 and 2,
			// the codes that DeadRiderGame's onActivityResult handles.
			if (i == 0) {
				assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
				assertNull(data);
			} else {
				assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
				assertEquals(i, data.getIntExtra("result", 0));
			}
		}
	}
}
