/*
 * Background service that loops the menu track while it is started. It plays only if key_sound was
 * true when the service was created.
 */
package com.taltefen.deadriderlite;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.IBinder;

import java.io.IOException;

public class MusicService extends Service {

	  MediaPlayer player;
	Boolean sound;
	SharedPreferences mySharedPreferences;
	public static String MY_PREFS = "MY_PREFS";
	  public int onStartCommand(Intent intent, int flags, int startId) {
	    // Asks the system to restart the service if it is killed, without redelivering the intent.
	    return START_STICKY_COMPATIBILITY;
	  }	  
		  @Override
		  public void onCreate() {
			mySharedPreferences = getSharedPreferences(MY_PREFS, MODE_PRIVATE);
			// Read once here, so a toggle made while the service runs affects nothing until it is
			// recreated.
			sound = mySharedPreferences.getBoolean("key_sound", true);
			if(sound){		    
				player = MediaPlayer.create(this, R.raw.menu);
				try {
					player.prepare();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				player.setLooping(true);
				player.start();
			}
		  }
		  
		  @Override
		  public void onDestroy() {
				// The same sound flag guards stop and release, because player is created only when
				// sound is true.
				if(sound){			  
					player.stop();
					player.release();
				}
		    super.onDestroy();
		  }
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can be started but not bound.
		return null;
	}

}
