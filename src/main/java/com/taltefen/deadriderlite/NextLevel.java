/*
 * Level-complete screen. It shows the level name and the time taken from the launching intent's
 * extras, and offers next, retry and menu buttons. Next and retry write the level to start into
 * the shared preferences and relaunch DeadRiderGame, closing this screen. Menu just closes it.
 */
package com.taltefen.deadriderlite;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.IOException;

public class NextLevel extends Activity {

	/**
	 * level is the finished level's index, next is the index to play next, and original is the
	 * pack index (0 or 1).
	 */
	Integer level,next,original;
	Button retry,menu,next_btn;
	String levelname;
	Boolean sound;
	SharedPreferences mySharedPreferences;
	public static String MY_PREFS = "MY_PREFS";
	TextView time, name;
	
    @Override
    public void onCreate(Bundle icicle) {
       super.onCreate(icicle);
       setContentView(R.layout.nextlevel);
       setVolumeControlStream(AudioManager.STREAM_MUSIC);
       // The launching intent must carry extras. Missing int keys read as 0.
       Bundle extras = getIntent().getExtras(); 
       level = extras.getInt("level");
       next = extras.getInt("next");
       levelname = extras.getString("levelname");
       // The pack defaults to 0 when the extra is absent.
       original = extras.getInt("original",0);
       int seconds = extras.getInt("seconds");
       next_btn = (Button) findViewById(R.id.next);
       retry = (Button) findViewById(R.id.retry);
       menu = (Button) findViewById(R.id.menu);
       time = (TextView) findViewById(R.id.time);
       name = (TextView) findViewById(R.id.levelname);
       name.setText(levelname);
       // Converts total seconds to minutes and seconds; for example, 135 becomes 2 min 15 sec.
       int min = (seconds/60);
       seconds = seconds % 60;
       time.setText(min + " min " + seconds +" sec");
	   mySharedPreferences = getSharedPreferences(MY_PREFS, MODE_PRIVATE);
	   sound = mySharedPreferences.getBoolean("key_sound", true);
       next_btn.setOnClickListener(new View.OnClickListener() {
    	   public void onClick(View v) {
   		    SharedPreferences settings = getSharedPreferences(MY_PREFS, MODE_PRIVATE);
   		    SharedPreferences.Editor editor = settings.edit();
   		    // next must be a valid index into the chosen pack's name array, or the name lookup
   		    // below throws.
   		    editor.putInt("key_levelc", next);
			editor.putInt("key_pack", original);
		   if(original.equals(0)){
	   	    editor.putString("key_levelname", getResources().getStringArray(R.array.listnames)[next]);				    	
		   }else if(original.equals(1)){
	   	    editor.putString("key_levelname", getResources().getStringArray(R.array.extralist)[next]);				    					    	
		   }
		   editor.commit();	       		

   		    startActivity(new Intent(NextLevel.this, DeadRiderGame.class));
   		    finish();

   	      }
       });
       
       retry.setOnClickListener(new View.OnClickListener() {
    	   public void onClick(View v) {
      		    SharedPreferences settings = getSharedPreferences(MY_PREFS, MODE_PRIVATE);
      		    SharedPreferences.Editor editor = settings.edit();
      		    // Only the level index is rewritten. The pack and name left by the previous run
      		    // stay in the preferences.
      		    editor.putInt("key_levelc", level);
      		    editor.commit();	       		
      		    startActivity(new Intent(NextLevel.this, DeadRiderGame.class));
      		    finish();
      	      }
    	    });
           
        menu.setOnClickListener(new View.OnClickListener() {
      	   public void onClick(View v) {
      		    // Closing returns to whichever activity is below in the back stack.
      		    finish();
      	      }
      	    });
		if(sound){
		        MediaPlayer player = MediaPlayer.create(this, R.raw.finish);
		        try {
					player.prepare();
				} catch (IllegalStateException e) {
				} catch (IOException e) {
				}
				// Released once the sound has played through.
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
				player.start();
		}
       // The banner ad loads on every creation of this screen.
       AdView adView = (AdView) this.findViewById(R.id.adView);
       adView.loadAd(new AdRequest());		
       
    }

 

}
