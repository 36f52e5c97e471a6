/*
 * Shows the about text from the string resources in the end layout, and turns the full image into
 * a link that opens a market details page through an ACTION_VIEW intent.
 */
package com.taltefen.deadriderlite;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class About extends Activity{
	
	TextView outro;
	ImageView full;
	
	public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.end);
        
        outro = (TextView)findViewById(R.id.outro);
        full = (ImageView)findViewById(R.id.full);
        
        outro.setText(getResources().getString(R.string.about));
        
        full.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// The market scheme is resolved by whichever installed app handles it; with no
				// such app, startActivity throws ActivityNotFoundException.
				Uri uri = Uri.parse("market://details?id=com.taltefen.deadrider");
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
				
			}
		});
        
    }

}
