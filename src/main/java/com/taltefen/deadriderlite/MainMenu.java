package com.taltefen.deadriderlite;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;

/**
 * Main menu, the app's start: start, options, help and exit. The menu music plays while key_sound
 * is on, and carries across to the screen it hands over to.
 */
public class MainMenu extends Activity implements View.OnClickListener {
	public static String MY_PREFS = "MY_PREFS";
	// Cleared when handing over to another screen, so the music keeps playing
	Boolean kill = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		findViewById(R.id.start_btn).setOnClickListener(this);
		findViewById(R.id.options_btn).setOnClickListener(this);
		findViewById(R.id.help_btn).setOnClickListener(this);
		findViewById(R.id.exit_btn).setOnClickListener(this);
	}

	public void onClick(View v) {
		if(v.getId() == R.id.start_btn){
			kill = false;
			startActivity(new Intent(this, LevelSelectActivity.class));
		}else if(v.getId() == R.id.options_btn){
			kill = false;
			startActivity(new Intent(this, Preferences.class));
		}else if(v.getId() == R.id.help_btn){
			kill = false;
			startActivity(new Intent(this, About.class));
		}else{
			// Exit, and any other view, finishes the menu. kill stays true, so onPause stops the
			// music.
			finish();
		}
	}

	@Override
	public void onResume(){
		super.onResume();
		// This is reset on every return, so leaving other than through a menu button, such as by
		// Home, stops the music.
		kill = true;
		if(getSharedPreferences(MY_PREFS, MODE_PRIVATE).getBoolean("key_sound", true)){
			// The package is set to make the service intent explicit, which current Android
			// requires for starting a service.
			startService(new Intent("com.taltefen.deadriderlite.MusicService").setPackage(getPackageName()));
		}
	}

	@Override
	public void onPause(){
		super.onPause();
		if(kill){
			stopService(new Intent("com.taltefen.deadriderlite.MusicService").setPackage(getPackageName()));
		}
	}
}
