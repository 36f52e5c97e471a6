/*
 * Lets the player pick one of four control modes from an image gallery, and saves the choice under
 * key_controll in the MY_PREFS preferences when the activity is destroyed. Selecting an item
 * updates the label and the 1-based controll value, and clicking the fourth item also opens a
 * keyboard tips dialog. The kill flag ties the screen to the music service: onResume starts the
 * service when key_sound is on and resets kill, and onPause stops it unless the back button
 * cleared kill on the way to the Preferences screen. An ad banner is loaded at the end of
 * onCreate.
 */
package com.taltefen.deadriderlite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class ControllPreferences extends Activity {
	
	Button back_btn;
	TextView controll_name;
	/**
	 * Holds densityDpi, which ImageAdapter reads to size the gallery items.
	 */
	private int density;
	DisplayMetrics dm;
	private static final int DIALOG_LONG_MESSAGE = 1;
	
	/**
	 * This is 1-based while gallery positions are 0-based; the default of 1 matches position 0.
	 */
	Integer controll = 1; //1-4 controll mode
	Boolean sounds;
	
	SharedPreferences mySharedPreferences; 
	 public static String MY_PREFS = "MY_PREFS";
	 
	public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
		setContentView(R.layout.controllpreferences);
		
		// Volume keys control the music stream
				this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
				
		dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        density  = dm.densityDpi;
        
        mySharedPreferences = getSharedPreferences(MY_PREFS, MODE_PRIVATE);
        controll = mySharedPreferences.getInt("key_controll",1); //default value 1
        
        back_btn = (Button) findViewById(R.id.back);
        controll_name = (TextView) findViewById(R.id.controll_name);
        // The label starts on the first mode's name, and the selection listener replaces it once
        // the gallery reports the restored item.
        controll_name.setText(R.string.control_name1);
       
     //Get preference for sound
        sounds = mySharedPreferences.getBoolean("key_sound", true);
        
        back_btn.setOnClickListener(new View.OnClickListener() {
			
			
			public void onClick(View v) {
				//Assigns the values
				kill=false;
				Intent myIntent = new Intent();
		        myIntent.setClass(ControllPreferences.this, Preferences.class);
		        startActivity(myIntent);
		      //Closes activity
		        finish();
			}
		});
        
        
      //Creates gallery
		  Gallery g = (Gallery) findViewById(R.id.gallery);
	        g.setAdapter(new ImageAdapter(this));
	        // Restores the saved mode; for example, a stored 3 selects position 2.
	        g.setSelection(controll-1);
	        
	        g.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	                // Position 3, the fourth mode, opens the tips dialog when clicked.
	                if(position==3){
	                	showDialog(DIALOG_LONG_MESSAGE);}
	            }

				
	        });
	        
	        g.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			      public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
	            	//saves the selcted item ID
	            	Integer i = parent.getPositionForView(v);
	                // Positions outside 0 to 3 leave both controll and the label unchanged.
	                if(i.equals(0)){controll_name.setText(R.string.control_name1);controll=1;}
	                else
	                if(i.equals(1)){controll_name.setText(R.string.control_name2);controll=2;}
	                else
	                if(i.equals(2)){controll_name.setText(R.string.control_name3);controll=3;}
	                else
	                if(i.equals(3)){controll_name.setText(R.string.control_name4);controll=4;}
	            }

				public void onNothingSelected(AdapterView<?> arg0) {
					
				}
	        });
	        
	
	
    AdView adView = (AdView)this.findViewById(R.id.adView);
    adView.loadAd(new AdRequest());
}
    //Global Kill flag, used to decide if the music service needs to be stopped.
    Boolean kill = true;
	
	 /**
	  * The mode is written here rather than on each selection, so the last item selected before
	  * the activity goes away is what is stored; commit writes synchronously.
	  */
	 public void onDestroy() {
	    
			//Stores the selected control mode
			SharedPreferences settings = getSharedPreferences(MY_PREFS, MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit(); //Creates editor to store preferences
			editor.putInt("key_controll", controll); //Saves control
			editor.commit(); //Saves all preferences
			
			super.onDestroy();
	}
	 public void onResume(){
			super.onResume();
			// Resetting kill on each resume means only a back-button exit during this visit keeps
			// the music playing.
			kill=true;
			//Stars the sound service if it is enabled
			if (sounds)
			startService(new Intent("com.taltefen.deadriderlite.MusicService").setPackage(getPackageName()));
		}
		
		@Override
		public void onPause() {
		    super.onPause();
		    //When the user hits back button or returns to phone home.
		    if (kill)
			stopService(new Intent("com.taltefen.deadriderlite.MusicService").setPackage(getPackageName()));
			
		}
    
	 /**
	  * The framework calls this for showDialog and reuses the managed dialog after building it
	  * once. The empty button handler just lets the button close the dialog, and any id other than
	  * DIALOG_LONG_MESSAGE yields null.
	  */
	 protected Dialog onCreateDialog(int id) {
	        Dialog dialog;
	        switch(id) {
	        case DIALOG_LONG_MESSAGE:
	            dialog = new AlertDialog.Builder(this)
	                .setIcon(R.drawable.icon)
	                .setTitle(R.string.keyboard_tips)
	                .setMessage(R.string.keyboard_text)
	                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int whichButton) {
	                    }
	                })
	                .create();
	            return dialog;
	        }
	        return null;
	    }
	
	
/**
 * An inner, non-static class, so getView can read the activity's density and dm.
 */
public class ImageAdapter extends BaseAdapter {
    int mGalleryItemBackground;
    private Context mContext;
   
    private Integer[] mImageIds = {
            R.drawable.controll1,
            R.drawable.controll2,
            R.drawable.controll3,
            R.drawable.controll4
    };

    public ImageAdapter(Context c) {
        mContext = c;
    }

    public int getCount() {
        return mImageIds.length;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds a new ImageView on each call. If the width is not 1280, 240 dpi gives 450x240 and 160
     * dpi gives 300x160; any other screen with neither side at 1280 gets 300x160. Everything else
     * gets 650x360, for example 240 dpi at 1280 wide.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView i = new ImageView(mContext);
        i.setImageResource(mImageIds[position]);
        i.setScaleType(ImageView.ScaleType.CENTER);
        if(density == 240&&dm.widthPixels !=1280){
        i.setLayoutParams(new Gallery.LayoutParams(450,240));}
        else if(density == 160&&dm.widthPixels !=1280){
        	i.setLayoutParams(new Gallery.LayoutParams(300,160));}
        else if(dm.widthPixels !=1280 && dm.heightPixels !=1280){
        	i.setLayoutParams(new Gallery.LayoutParams(300,160));}
        else{ //Tablet
        i.setLayoutParams(new Gallery.LayoutParams(650, 360));}
        i.setBackgroundResource(mGalleryItemBackground);
        
        
        
        
        return i;
    }
}
}
