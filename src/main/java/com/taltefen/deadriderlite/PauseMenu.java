/*
 * Pause dialog that reports the player's choice back to the activity that started it for a result.
 * Resume finishes without setting a result, so the caller receives the default canceled result.
 * Retry and menu finish with RESULT_OK and an int extra "result" of 1 or 2, and the caller
 * branches on that value.
 */
package com.taltefen.deadriderlite;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class PauseMenu extends Activity {

		/**
		 * Each of the three buttons finishes the dialog. They differ only in the result they
		 * leave.
		 */
		Button retry,menu,resume;
	    @Override
	    public void onCreate(Bundle icicle) {
	       super.onCreate(icicle);
	 	   setVolumeControlStream(AudioManager.STREAM_MUSIC);
	       setContentView(R.layout.pausemenu);
	       resume = (Button) findViewById(R.id.resume);
	       retry = (Button) findViewById(R.id.retry);
	       menu = (Button) findViewById(R.id.menu);
	       
	       // No setResult call here, so the caller sees the default canceled result and simply
	       // continues.
	       resume.setOnClickListener(new View.OnClickListener() {
	      	   public void onClick(View v) {
	      		    finish();
	      	      }
	      	    });
	       retry.setOnClickListener(new View.OnClickListener() {
	      	   public void onClick(View v) {
	      		    			Intent result = new Intent();
		   	       		    	Bundle b = new Bundle();
		   	       		    	// Code 1 tells the caller to restart the level.
		   	       		    	b.putInt("result",1);
		   	       		     	result.putExtras(b);
		   	       		     	setResult(RESULT_OK, result);
		    		    finish();
	      	      }
	      	    });
	       
	       menu.setOnClickListener(new View.OnClickListener() {
	      	   public void onClick(View v) {
	      		    			Intent result = new Intent();
		   	       		    	Bundle b = new Bundle();
		   	       		    	// Code 2 tells the caller to return to the menu.
		   	       		    	b.putInt("result",2);
		   	       		     	result.putExtras(b);
		   	       		     	setResult(RESULT_OK, result);
	      		    finish();
	      	      }
	      	    });
	       
           
	       // The banner ad is requested each time the dialog is created.
	       AdView adView = (AdView) this.findViewById(R.id.adView);
	       adView.loadAd(new AdRequest());		
	       
	    }

	 

}
