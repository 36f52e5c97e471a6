/*
 * Shows a settings screen whose sound, vibration and feint checkboxes are stored as booleans in
 * the private MY_PREFS file. Toggling sound also starts or stops the music service, and analytics
 * events are recorded for each change. The kill flag links the navigation buttons to onPause:
 * leaving through back or the controls screen clears it so the music keeps playing. The analytics
 * tracker is started in onCreate, flushed on each pause and stopped in onDestroy.
 */
package com.taltefen.deadriderlite;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public class Preferences extends Activity {
	public static String MY_PREFS = "MY_PREFS";
	SharedPreferences mySharedPreferences;
	CheckBox sound, vibra, feint;
	Boolean sounds;
	Button back_btn;
	TextView controlls;
	GoogleAnalyticsTracker tracker;
	
	// Stays true unless the user navigates to another screen of the app; music stops on pause if true
	Boolean kill = true;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preferences);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        back_btn=(Button) findViewById(R.id.back);
        controlls=(TextView) findViewById(R.id.controlls);
        sound=(CheckBox) findViewById(R.id.sound);
        vibra=(CheckBox) findViewById(R.id.vibro);
        feint=(CheckBox) findViewById(R.id.feint);
        
        // When a key is absent, sound and vibration default to on and feint to off, and the
        // checkboxes show those defaults.
        mySharedPreferences = getSharedPreferences(MY_PREFS, Activity.MODE_PRIVATE);
        sound.setChecked(mySharedPreferences.getBoolean("key_sound", true));
        vibra.setChecked(mySharedPreferences.getBoolean("key_vibra", true));
        feint.setChecked(mySharedPreferences.getBoolean("key_feint", false));
        // Read at creation and kept in step by the sound toggle, so onResume acts on the value
        // last chosen.
        sounds = mySharedPreferences.getBoolean("key_sound", true);
        
        tracker = GoogleAnalyticsTracker.getInstance();
        tracker.start("UA-00000000-0", this);
	        
        back_btn.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
        	// Clearing kill before finish means the onPause that follows does not stop the music
        	// service.
        	kill = false;  
    		finish();
           }
        });    

        controlls.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            tracker.trackPageView("/ControllsPrefScreen");	
    		kill = false;
            Intent i = new Intent();
            i.setClass(Preferences.this, ControllPreferences.class);
            startActivity(i);  
            // This screen is closed after the controls screen starts, and kill is already false,
            // so the music keeps playing across the switch.
            finish();
               }
            });       
        
        sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {  
        	@Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each change is written with commit, which saves synchronously before the service
                // is started or stopped.
                SharedPreferences settings = getSharedPreferences(MY_PREFS, MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("key_sound", isChecked);
                // Keeping sounds in step means the next onResume restarts the service only if
                // sound is still on.
                sounds = isChecked;
                editor.commit();
                if(isChecked){
                	tracker.trackEvent("Clicks","Button","Sound On", 1);
                	// setPackage restricts the intent to this app's own package, so only its own
                	// music service is matched.
                	startService(new Intent("com.taltefen.deadriderlite.MusicService").setPackage(getPackageName()));
                }else{
                	tracker.trackEvent("Clicks","Button","Sound Off", 2);
                	stopService(new Intent("com.taltefen.deadriderlite.MusicService").setPackage(getPackageName()));
                }
            }
        });
        
        vibra.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {  
        	@Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        		tracker.trackEvent("Clicks","Button","Vibration", 3);
        		SharedPreferences settings = getSharedPreferences(MY_PREFS, MODE_PRIVATE);        		
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("key_vibra", isChecked);
                editor.commit();
        }});
        
        feint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {  
        	@Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        		tracker.trackEvent("Clicks","Button","Ugly", 4);
        		SharedPreferences settings = getSharedPreferences(MY_PREFS, MODE_PRIVATE);        		
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("key_feint", isChecked);
                editor.commit();
        }});
        
        AdView adView = (AdView) findViewById(R.id.adView);
             
        AdRequest adreq = new AdRequest();
        adView.loadAd(adreq);
        
    }
	@Override
	public void onResume() {
		super.onResume();
	    // Resetting kill on every resume restores stop-on-pause after a navigation handler had
	    // cleared it.
	    kill=true;
	    // sounds is assigned in onCreate, which always runs before onResume, so unboxing it here
	    // does not meet a null.
	    if(sounds){
    	startService(new Intent("com.taltefen.deadriderlite.MusicService").setPackage(getPackageName()));
	    }
	}
	
	@Override
	public void onPause() 
	{
		super.onPause();
		// Queued analytics hits are sent on each pause, before the music service may be stopped.
		tracker.dispatch();
		if(kill){
		stopService(new Intent("com.taltefen.deadriderlite.MusicService").setPackage(getPackageName()));
		}
	}
	@Override
	public void onDestroy() {
		 super.onDestroy();
		 // Stops the tracker started in onCreate.
		 tracker.stop();
	 	}
}
