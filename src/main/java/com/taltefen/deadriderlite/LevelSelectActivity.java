/*
 * Lets the player pick a level pack from a horizontal gallery and then a level from a grid, and
 * starts DeadRiderGame with the choice. Tapping a pack in the gallery swaps in the grid for that
 * pack, and inCategory is true while the grid is showing. The back button and the back key either
 * return to the gallery or close the screen. Each choice is written to the shared preferences
 * under key_levelc, key_levelname and key_pack before the game starts, and kill decides whether
 * onPause stops the menu music.
 */
package com.taltefen.deadriderlite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public class LevelSelectActivity extends Activity {
    Cursor c;
    Gallery g;
    Integer level = 0;
    /**
     * These three KEY_ fields are not read anywhere in this class.
     */
    int KEY_TIME = 0;
    int KEY_OPENCLOSE = 1;
    int KEY_TITLE = 2;
	/**
	 * When true, onPause stops the music service. It is cleared only when this screen finishes
	 * back to the previous one, so the music keeps playing there.
	 */
	Boolean kill = true;
	/**
	 * True while the level grid is visible rather than the pack gallery.
	 */
	Boolean inCategory = false;
	SharedPreferences mySharedPreferences;
	public static String MY_PREFS = "MY_PREFS";
	Boolean sound;
	/**
	 * Pack index of 0 or 1 that the grid and onResume use. It follows the gallery item being
	 * selected or tapped.
	 */
	Integer currentlist;
	/**
	 * last_level holds the highest unlocked level index of the current pack, read from the
	 * preferences. The level tiles and the click handler compare against it.
	 */
	Integer last_level,selected;
	Button back_btn;
	DisplayMetrics dm;
	private int density;
	GoogleAnalyticsTracker tracker;
	    private static final int ORIGINAL = 0;
	    private static final int EXTRA = 1;
    GridView gridview;

        
	@Override
    public void onCreate(Bundle savedInstanceState) {
	       super.onCreate(savedInstanceState);
	        setContentView(R.layout.main2);
	        setVolumeControlStream(AudioManager.STREAM_MUSIC);
			dm = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(dm);
	        // Kept as raw dpi so CategoryAdapter can test it against 160 and 240.
	        density = dm.densityDpi;
	        g = (Gallery) findViewById(R.id.category);
	        gridview = (GridView) findViewById(R.id.gridview);
			mySharedPreferences = getSharedPreferences(MY_PREFS, MODE_PRIVATE);
			// Sound is read once here, so a change made elsewhere takes effect only after this
			// activity is created again.
			sound = mySharedPreferences.getBoolean("key_sound", true);
			currentlist = 0;
			back_btn = (Button) findViewById(R.id.back);
	        tracker = GoogleAnalyticsTracker.getInstance();
	        tracker.start("UA-20120904-1", this);
			// The screen always opens on the gallery with the first pack selected.
			showCategory(0);
			// Same branching as the back key in onKeyDown: leave the grid first, and only finish
			// when the gallery is already showing.
			back_btn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if(inCategory){
							showCategory(currentlist);
							inCategory = false;
						}	else{						
							kill = false;
							finish();
						}
					}
			});
        }        
        

/**
 * Shows the pack gallery with item witch selected. It also stores that pack's furthest unlocked
 * level as the current choice, so the preferences already hold a playable selection. Only 0 and 1
 * are handled: any other value stores an empty level name, keeps the previous level, and still
 * writes witch as the pack.
 */
public void showCategory(Integer witch){
	String curr="";
	if(witch.equals(ORIGINAL)){
	    last_level = mySharedPreferences.getInt("key_lastlevelc", 0);
	    // The stored last level is used as an array index, so it must be smaller than the length
	    // of that pack's name array.
	    curr = getResources().getStringArray(R.array.listnames)[last_level];
	    level = last_level;
	}else if(witch.equals(EXTRA)){
	    last_level = mySharedPreferences.getInt("key_lastlevelc2", 0);
	    curr = getResources().getStringArray(R.array.extralist)[last_level];
	    level = last_level;	
	}
    SharedPreferences settings = getSharedPreferences(MY_PREFS, MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putInt("key_levelc", level);
    editor.putString("key_levelname", curr);
	editor.putInt("key_pack", witch);
    editor.commit();	       		
	gridview.setVisibility(View.GONE);
	g.setVisibility(View.VISIBLE);
	g.setAdapter(new CategoryAdapter(this));
	// Selecting the item triggers onItemSelected, which keeps currentlist in step with the visible
	// pack.
	g.setSelection(witch);
	
    g.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v,
			int position, long id) {	
		inCategory = true;
		if(position == 0){
			currentlist = 0;
			showLevels(0);			
		}else if(position == 1){
			currentlist = 1;
			showLevels(1);			
		}else if(position == 2){
			tracker.trackPageView("/ToMarketForFull");
			Uri uri = Uri.parse("market://details?id=com.taltefen.deadrider");
			startActivity(new Intent(Intent.ACTION_VIEW,uri));
		}else{
			// Unreachable with CategoryAdapter's three items, but it leaves the flag consistent if
			// another item is added.
			inCategory = false;
		}	    
		};
    });

    
    g.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
		if(position == 0){
			currentlist = 0;
		}else if(position == 1){
			currentlist = 1;
		}
	}
    public void onNothingSelected(AdapterView<?> arg0) {
    }
    });

    }
    
/**
 * Swaps the gallery for the level grid of pack witch. last_level must be refreshed before the
 * adapter is set, because ImageAdapter colours the tiles from it.
 */
public void showLevels(Integer witch){
	if(witch.equals(ORIGINAL)){
		last_level = mySharedPreferences.getInt("key_lastlevelc", 0);
	}else if(witch.equals(EXTRA)){	
		last_level = mySharedPreferences.getInt("key_lastlevelc2", 0);
	}	
    g.setVisibility(View.GONE);
	gridview.setVisibility(View.VISIBLE);
	gridview.setAdapter(new ImageAdapter(this));
   
    gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v,
			int position, long id) {
				// A level opens only up to and including last_level. For example, with last_level
				// 3, tiles 1 to 4 (positions 0 to 3) start the game and tile 5 shows the toast.
				if(position<=last_level){	
					level = position;
				    SharedPreferences settings = getSharedPreferences(MY_PREFS, MODE_PRIVATE);
				    SharedPreferences.Editor editor = settings.edit();
				    editor.putInt("key_levelc", level);
				    if(currentlist.equals(ORIGINAL)){
				    	// The name is taken from the pack named by currentlist. For any other
				    	// value, the level name from the previous choice stays in the preferences.
				    	editor.putString("key_levelname", getResources().getStringArray(R.array.listnames)[level]);				    	
				    }else if(currentlist.equals(EXTRA)){
				    	editor.putString("key_levelname", getResources().getStringArray(R.array.extralist)[level]);				    					    	
				    }
					editor.putInt("key_pack", currentlist);
				    editor.commit();	       		
					tracker.trackPageView("/StartGame");
					// Leaving for the game keeps kill true, so onPause stops the menu music.
					kill = true;
					startActivity(new Intent(LevelSelectActivity.this, DeadRiderGame.class));			
				}else{
					Toast.makeText(v.getContext(), "Level is locked", 2000).show();
				}
	    };
    });
    
}

    
/**
 * Grid adapter with one numbered tile per level of the current pack.
 */
public class ImageAdapter extends BaseAdapter {
    private Context mContext;
    
    public ImageAdapter(Context c) {
        mContext = c;
    }

    public int getCount() {
    	// Uses the length of the pack's name array, falling back to the original pack for any
    	// value other than 0 or 1.
    	return currentlist.equals(ORIGINAL) ? getResources().getStringArray(R.array.listnames).length : currentlist.equals(EXTRA) ? getResources().getStringArray(R.array.extralist).length : getResources().getStringArray(R.array.listnames).length;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    // Numbered tile per level; levels past the last unlocked one get a red background
    public View getView(int position, View convertView, ViewGroup parent) {
    	View view;
    	view = LayoutInflater.from(mContext).inflate(R.layout.level_item,null);
    	TextView title = (TextView) view.findViewById(R.id.levelText);
        String text = String.valueOf(position+1);
        title.setText(text);			
        RelativeLayout holder = (RelativeLayout) view.findViewById(R.id.itemholder);
        // Example: with last_level 2, positions 3 and up (labels 4 and up) get the red background.
        if(position>last_level){
        	holder.setBackgroundResource(R.drawable.radius_bgred);					    		
        }

        return view;
    }
}

/**
 * Gallery adapter for three pack cards. Categories, Level_count, mImageIds and mBgIds are parallel
 * arrays indexed by gallery position and must keep the same length.
 */
public class CategoryAdapter extends BaseAdapter {
    /**
     * Initialised with the outer activity's resources, so the adapter can only be built after the
     * activity has its context.
     */
    private String[] Categories = {
    		   getResources().getString(R.string.original),
    		   getResources().getString(R.string.extraeasy),
    		   "In Full Version"		   
    };
    
    private String[] Level_count = {
    		   String.valueOf(getResources().getStringArray(R.array.listnames).length),
    		   String.valueOf(getResources().getStringArray(R.array.extralist).length),
    		   ">80"    		   
    };
	
    private Context mContext;
    int mGalleryItemBackground;
    
    public CategoryAdapter(Context c) {
        mContext = c;
    }

    public int getCount() {
        return Categories.length;
    }
    

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
    	View view;
    	view = LayoutInflater.from(mContext).inflate(R.layout.category_row,null);
	    // Card size is a percentage of the screen. Dividing by 100 first truncates: on an 854x480
	    // display at 240 dpi, the card is 854/100*50 = 400 wide and 480/100*80 = 384 high. Screens
	    // with a side of 1280, and 240 dpi screens, get a 50% width; the others get 65%.
	    if(density == 240 && dm.widthPixels != 1280){
	    	view.setLayoutParams(new Gallery.LayoutParams(dm.widthPixels/100*50,dm.heightPixels/100*80));	    						
	    }else if(density == 160 && dm.widthPixels != 1280){
	    	view.setLayoutParams(new Gallery.LayoutParams(dm.widthPixels/100*65,dm.heightPixels/100*80));				    		
	    }else if(dm.widthPixels != 1280 && dm.heightPixels != 1280){
	    	view.setLayoutParams(new Gallery.LayoutParams(dm.widthPixels/100*65,dm.heightPixels/100*80));				    							    		
	    }else{
	    	view.setLayoutParams(new Gallery.LayoutParams(dm.widthPixels/100*50,dm.heightPixels/100*80));				    			    		
	    }	  
    	TextView title = (TextView) view.findViewById(R.id.catname);
	    title.setText(Categories[position]);
	    TextView levels = (TextView) view.findViewById(R.id.catlevels);
	    // The level count is appended straight after the localized label, with no separator added
	    // here.
	    levels.setText(getResources().getString(R.string.levels) + Level_count[position]);
		ImageView catimage = (ImageView) view.findViewById(R.id.catimage);
		catimage.setImageResource(mImageIds[position]);
		LinearLayout holder = (LinearLayout) view.findViewById(R.id.catview);
		holder.setBackgroundResource(mBgIds[position]);
        
        return view;
    }

    
    private Integer[] mImageIds = {
   		R.drawable.cat1,
   		R.drawable.cat2,
   		R.drawable.cat3
    };
    
    private Integer[] mBgIds = {
       		R.drawable.radius_bg2,
       		R.drawable.radius_bg,
       		R.drawable.radius_bg2
     };    
}


	/**
	 * If the player left from the grid, the gallery is shown again on return, for the pack held in
	 * currentlist.
	 */
	public void onResume(){
		super.onResume();
		// Reset so that leaving by any route other than the back path stops the music.
		kill = true;
		if(sound){
			startService(new Intent("com.taltefen.deadriderlite.MusicService").setPackage(getPackageName()));
		}
		if(inCategory){
			inCategory = false;
			showCategory(currentlist);
		}
	}
	
	public void onPause(){
        super.onPause();
        // Queued analytics page views are sent on every pause.
        tracker.dispatch();
        if(kill){
        	stopService(new Intent("com.taltefen.deadriderlite.MusicService").setPackage(getPackageName()));
        }
	}

	@Override 
	public void onDestroy() { 
		super.onDestroy();
		tracker.stop();
	}  		
 

	
	/**
	 * Handles only the back key: it goes from the grid to the gallery, or finishes while keeping
	 * the music on. Every other key goes to the default handler.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		boolean handled = false; 
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			if(inCategory){
				showCategory(currentlist);
				inCategory = false;
			}else{				
				kill = false;
				finish(); 
			}
			handled = true; 
		} else { 
			handled = super.onKeyDown(keyCode, event); 
		} 
		return handled; 
	} 	 

}
