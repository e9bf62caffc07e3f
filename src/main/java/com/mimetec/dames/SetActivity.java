/*
 * Runs a settings screen where each option is a group of buttons: tapping one resets its siblings
 * to translucent black, paints it green, may play a slide sound, and writes "1", "0" or a theme
 * digit to a named file through FileStorage. onCreate chooses a portrait or landscape layout from
 * MenuActivity.landscapeMode, loads the two sounds, and restores the theme and sound highlights
 * from those files. onResume then reapplies the background and re-highlights sound, move, play-as,
 * helper and capture from SettingsPrefs, and view from View.xml or the screen size. When the
 * screen is opened with intent extras, leaving it starts MainActivity again with the same game
 * type.
 */
package com.mimetec.dames;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SetActivity extends Activity {
	
	/**
	 * Copied from SettingsPrefs.isHaEnabled() in onCreate; it decides whether the hsv6 row is
	 * shown.
	 */
	boolean hsvVisible = false;
	
	/**
	 * Set only by selectSoundOn and selectSoundOff, and checked before every sound this class
	 * plays.
	 */
	boolean soundOn;
	/**
	 * Ranges over 0 to 3 and matches the digit written to Theme.xml, which is one less than the
	 * theme button's number.
	 */
	int themeIndex;
	/**
	 * True when the launching intent carried any extras at all, whatever their keys.
	 */
	boolean fromGame = false;
	/**
	 * Read from the "type" extra and passed back to MainActivity when this screen is left.
	 */
	int gameType = 0; 
	
	/**
	 * Created in onCreate and released in onDestroy, so it must not be played after onDestroy.
	 */
	SoundPool soundPool;
	int slideSoundId;
	/**
	 * Static, so it keeps the id loaded by the latest onCreate of any instance.
	 */
	public static int clickSoundId;
	
	/**
	 * Each reset method clears its whole group to alpha 200 black, so that the matching select
	 * method leaves exactly one button in the group painted green (argb 227, 0, 131, 0).
	 */
	private void resetThemeButtons() {
		int trans = Color.argb(200, 0, 0, 0);
		Button btn1 = (Button) findViewById(R.id.button_tm1);		
		btn1.setBackgroundColor(trans);
		
	    Button btn2 = (Button) findViewById(R.id.button_tm2);
		btn2.setBackgroundColor(trans);
		
	    Button btn3 = (Button) findViewById(R.id.button_tm3);
		btn3.setBackgroundColor(trans);

	    Button btn4 = (Button) findViewById(R.id.button_tm4);
		btn4.setBackgroundColor(trans);
	}

	private void resetSoundButtons() {
		int trans = Color.argb(200, 0, 0, 0);
		Button btn1 = (Button) findViewById(R.id.button_s1);		
		btn1.setBackgroundColor(trans);
		
	    Button btn2 = (Button) findViewById(R.id.button_s2);
		btn2.setBackgroundColor(trans);
	}

	private void resetHelperButtons() {
		int trans = Color.argb(200, 0, 0, 0);
		Button btn1 = (Button) findViewById(R.id.button_h1);		
		btn1.setBackgroundColor(trans);
		
	    Button btn2 = (Button) findViewById(R.id.button_h2);
		btn2.setBackgroundColor(trans);
	}

	private void resetCaptureButtons() {
		int trans = Color.argb(200, 0, 0, 0);
		Button btn1 = (Button) findViewById(R.id.button_mc1);		
		btn1.setBackgroundColor(trans);
		
	    Button btn2 = (Button) findViewById(R.id.button_mc2);
		btn2.setBackgroundColor(trans);
	}
	
	/**
	 * In landscape every theme uses a dedicated 3D background resource; in portrait themes 0, 1
	 * and 3 use plain resources.
	 */
	private void applyTheme1Background() {
		if(MenuActivity.landscapeMode == true)
		   ((RelativeLayout)findViewById(R.id.topLayout)).setBackgroundResource(R.drawable.bg_3d_dark);
		else
		   ((RelativeLayout)findViewById(R.id.topLayout)).setBackgroundResource(R.drawable.bg);		
	}

	private void applyTheme0Background() {
		if(MenuActivity.landscapeMode == true)
		   ((RelativeLayout)findViewById(R.id.topLayout)).setBackgroundResource(R.drawable.bg_3d_light);
		else
		   ((RelativeLayout)findViewById(R.id.topLayout)).setBackgroundResource(R.drawable.bg2);
	}
	
	private void applyTheme2Background() {
		if(MenuActivity.landscapeMode == true)
		   ((RelativeLayout)findViewById(R.id.topLayout)).setBackgroundResource(R.drawable.bg_3d_gold);
		else {
           // The portrait gold theme has no resource of its own; it is made at runtime by turning
           // bg2 into a bitmap and tinting it.
           Drawable dr1 = getResources().getDrawable(R.drawable.bg2);
		   Bitmap srcBitmap = GraphicsUtils.toBitmap(dr1);
		   Bitmap destBitmap= GraphicsUtils.applyTint(srcBitmap);		
   	       BitmapDrawable bmpDr = new BitmapDrawable(getResources(), destBitmap);
           // setBackground exists only from API 16 (Jelly Bean), so older devices need the
           // deprecated setBackgroundDrawable.
           if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) 
               ((RelativeLayout)findViewById(R.id.topLayout)).setBackgroundDrawable(bmpDr);
           else
               ((RelativeLayout)findViewById(R.id.topLayout)).setBackground(bmpDr);         
		}
	}
	
	private void applyTheme3Background() {
		if(MenuActivity.landscapeMode == true)
		   ((RelativeLayout)findViewById(R.id.topLayout)).setBackgroundResource(R.drawable.bg_3d_art);
		else
		   ((RelativeLayout)findViewById(R.id.topLayout)).setBackgroundResource(R.drawable.bg4);		
	}
	
	/**
	 * Resetting first keeps a single highlight. Updating soundOn here also means later clicks on
	 * this screen play their sounds.
	 */
	private void selectSoundOn() {
		resetSoundButtons();
	    Button btn1 = (Button) findViewById(R.id.button_s1);
		btn1.setBackgroundColor(Color.argb(227, 0, 131, 0));
		soundOn = true;
	}
	
	private void selectSoundOff() {
		resetSoundButtons();
		Button btn2 = (Button) findViewById(R.id.button_s2);
		btn2.setBackgroundColor(Color.argb(227, 0, 131, 0));
		soundOn = false;
	}
	
	private void resetMoveButtons() {
		int trans = Color.argb(200, 0, 0, 0);
		Button btn1 = (Button) findViewById(R.id.button_m1);		
		btn1.setBackgroundColor(trans);
		
	    Button btn2 = (Button) findViewById(R.id.button_m2);
		btn2.setBackgroundColor(trans);
	}

	private void resetPlayAsButtons() {
		int trans = Color.argb(200, 0, 0, 0);
		Button btn1 = (Button) findViewById(R.id.button_pa1);		
		btn1.setBackgroundColor(trans);
		
	    Button btn2 = (Button) findViewById(R.id.button_pa2);
		btn2.setBackgroundColor(trans);
	}

	private void resetViewButtons() {
		int trans = Color.argb(200, 0, 0, 0);
		Button btn1 = (Button) findViewById(R.id.button_v1);		
		btn1.setBackgroundColor(trans);
		
	    Button btn2 = (Button) findViewById(R.id.button_v2);
		btn2.setBackgroundColor(trans);
	}

	/**
	 * The move, play-as, view, helper and capture select methods change only highlights; the state
	 * they stand for lives in the files the click handlers write.
	 */
	private void selectMoveOn() {
		resetMoveButtons();
	    Button btn1 = (Button) findViewById(R.id.button_m1);
		btn1.setBackgroundColor(Color.argb(227, 0, 131, 0));
	}
	
	private void selectMoveOff() {
		resetMoveButtons();
		Button btn2 = (Button) findViewById(R.id.button_m2);
		btn2.setBackgroundColor(Color.argb(227, 0, 131, 0));
	}
	
	private void selectPlayAs1() {
		resetPlayAsButtons();
	    Button btn1 = (Button) findViewById(R.id.button_pa1);
		btn1.setBackgroundColor(Color.argb(227, 0, 131, 0));
	}
	
	private void selectPlayAs2() {
		resetPlayAsButtons();
		Button btn2 = (Button) findViewById(R.id.button_pa2);
		btn2.setBackgroundColor(Color.argb(227, 0, 131, 0));
	}
	
	private void selectView1() {
		resetViewButtons();
	    Button btn1 = (Button) findViewById(R.id.button_v1);
		btn1.setBackgroundColor(Color.argb(227, 0, 131, 0));
	}
	
	private void selectView2() {
		resetViewButtons();
		Button btn2 = (Button) findViewById(R.id.button_v2);
		btn2.setBackgroundColor(Color.argb(227, 0, 131, 0));
	}
	
	private void selectHelper1() {
		resetHelperButtons();
	    Button btn1 = (Button) findViewById(R.id.button_h1);
		btn1.setBackgroundColor(Color.argb(227, 0, 131, 0));
	}
	
	private void selectHelper2() {
		resetHelperButtons();
		Button btn2 = (Button) findViewById(R.id.button_h2);
		btn2.setBackgroundColor(Color.argb(227, 0, 131, 0));
	}

	private void selectCapture1() {
		resetCaptureButtons();
	    Button btn1 = (Button) findViewById(R.id.button_mc1);
		btn1.setBackgroundColor(Color.argb(227, 0, 131, 0));
	}
	
	private void selectCapture2() {
		resetCaptureButtons();
		Button btn2 = (Button) findViewById(R.id.button_mc2);
		btn2.setBackgroundColor(Color.argb(227, 0, 131, 0));
	}

	/**
	 * Does the same as onBackPressed, but also plays the click sound.
	 */
	public void backClicked(View view) {
		
		if(fromGame) { 
		   // opened from a game: start the main activity again before finishing
    	   Context context = view.getContext();
           // Game type comes from the extras, and level is always sent as the string "0".
           Intent newActivity = new Intent(context, com.mimetec.dames.MainActivity.class);
           newActivity.putExtra("type", gameType);
           newActivity.putExtra("level", "0");
           startActivity(newActivity);		
		}
		if(soundOn) {
			// The click is played after MainActivity is started and before finish(), so the sound
			// still goes through this activity's pool.
			soundPool.play(clickSoundId,  1.0f,  1.0f, 1, 0, 1.0f);			
		}				
		finish();
	}
	
	/**
	 * Across every two-button group, the first button writes "1" and the second writes "0" to that
	 * group's file.
	 */
	public void m0Clicked(View view) {
		selectMoveOn();
		if(soundOn) {
			soundPool.play(slideSoundId,  1.0f,  1.0f, 1, 0, 1.0f);			
		}
		
		FileStorage.write("Move.xml", "1");
	}

	public void h0Clicked(View view) {
		selectHelper1();
		if(soundOn) {
			soundPool.play(slideSoundId,  1.0f,  1.0f, 1, 0, 1.0f);			
		}
		
		FileStorage.write("Helper.xml", "1");
	}

	public void h1Clicked(View view) {
		selectHelper2();
		if(soundOn) {
			soundPool.play(slideSoundId,  1.0f,  1.0f, 1, 0, 1.0f);			
		}
		
		FileStorage.write("Helper.xml", "0");
	}

	public void m1Clicked(View view) {
		selectMoveOff();
		if(soundOn) {
			soundPool.play(slideSoundId,  1.0f,  1.0f, 1, 0, 1.0f);			
		}
	
		FileStorage.write("Move.xml", "0");
	}

	public void mc0Clicked(View view) {
		selectCapture1();
		if(soundOn) {
			soundPool.play(slideSoundId,  1.0f,  1.0f, 1, 0, 1.0f);			
		}
		
		FileStorage.write("Capture.xml", "1");
	}

	public void mc1Clicked(View view) {
		selectCapture2();
		if(soundOn) {
			soundPool.play(slideSoundId,  1.0f,  1.0f, 1, 0, 1.0f);			
		}
		
		FileStorage.write("Capture.xml", "0");
	}
	
	public void pa0Clicked(View view) {
		selectPlayAs1();
		if(soundOn) {
			soundPool.play(slideSoundId,  1.0f,  1.0f, 1, 0, 1.0f);			
		}
		
		FileStorage.write("PlayAs.xml", "1");
	}

	public void pa1Clicked(View view) {
		selectPlayAs2();
		if(soundOn) {
			soundPool.play(slideSoundId,  1.0f,  1.0f, 1, 0, 1.0f);			
		}
	
		FileStorage.write("PlayAs.xml", "0");
	}

	public void v0Clicked(View view) {
		selectView1();
		if(soundOn) {
			soundPool.play(slideSoundId,  1.0f,  1.0f, 1, 0, 1.0f);			
		}
		
		FileStorage.write("View.xml", "1");
	}

	public void v1Clicked(View view) {
		selectView2();
		if(soundOn) {
			soundPool.play(slideSoundId,  1.0f,  1.0f, 1, 0, 1.0f);			
		}
		
		FileStorage.write("View.xml", "0");
	}
	
	/**
	 * The button number is one higher than themeIndex: tm1 is index 0, and so on up to tm4 as
	 * index 3.
	 */
	public void tm1Clicked(View view) {
		//select theme
		resetThemeButtons();
	    Button btn1 = (Button) findViewById(R.id.button_tm1);
		btn1.setBackgroundColor(Color.argb(227, 0, 131, 0));
		themeIndex = 0;
		TextView tx = (TextView)findViewById(R.id.tx);
		tx.setText(R.string.set_themes_plan_0);

		// The background changes at once here, while in onCreate only the highlight is restored
		// and the background waits for onResume.
		applyTheme0Background();
    	   
		FileStorage.write("Theme.xml", "0");
	}	
	
	public void tm2Clicked(View view) {
		//select theme
		resetThemeButtons();
	    Button btn2 = (Button) findViewById(R.id.button_tm2);
		btn2.setBackgroundColor(Color.argb(227, 0, 131, 0));
		themeIndex = 1;
		TextView tx = (TextView)findViewById(R.id.tx);
		tx.setText(R.string.set_themes_plan_1);

		applyTheme1Background();
    	   
		FileStorage.write("Theme.xml", "1");
	}	

	public void tm3Clicked(View view) {
		//select theme
		resetThemeButtons();
	    Button btn3 = (Button) findViewById(R.id.button_tm3);
		btn3.setBackgroundColor(Color.argb(227, 0, 131, 0));
		themeIndex = 2;
		TextView tx = (TextView)findViewById(R.id.tx);
		tx.setText(R.string.set_themes_plan_2);

		applyTheme2Background();
    	   
		FileStorage.write("Theme.xml", "2");
	}	

	public void tm4Clicked(View view) {
		//select theme
    		
		resetThemeButtons();
	    Button btn4 = (Button) findViewById(R.id.button_tm4);
		btn4.setBackgroundColor(Color.argb(227, 0, 131, 0));
		themeIndex = 3;
		TextView tx = (TextView)findViewById(R.id.tx);
		tx.setText(R.string.set_themes_plan_3);
	
		applyTheme3Background();
    	   
		FileStorage.write("Theme.xml", "3");
	}

	/**
	 * selectSoundOn has already set soundOn to true, so this check always passes and the slide
	 * sound confirms the choice.
	 */
	public void sOnClicked(View view) {
		selectSoundOn();
		if(soundOn) {
			soundPool.play(slideSoundId,  1.0f,  1.0f, 1, 0, 1.0f);			
		}
		
		FileStorage.write("Sound.xml", "1");
	}	

	/**
	 * No sound is played, because selectSoundOff has just cleared soundOn.
	 */
	public void sOffClicked(View view) {
		selectSoundOff();
		
		FileStorage.write("Sound.xml", "0");
	}	
	
    /**
     * Opens the store page with ACTION_VIEW, started from the tapped view's context.
     */
    public void rateClicked(View view) {
        Context context = view.getContext();
        
        Intent rateIntent = new Intent(Intent.ACTION_VIEW);
        rateIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.mimetec.dames"));

        context.startActivity(rateIntent);    
    }

    public void spClicked(View view) {
        // A plain-text ACTION_SEND carries only the recipient, and the chooser lets the user pick
        // a mail app.
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "contact@mail.example" });
        startActivity(Intent.createChooser(emailIntent, "Send Email"));
    }
    
    /**
     * Writes "0" to all eight level files. It changes no highlight and plays no sound.
     */
    public void resetProgressClicked(View view) {
		String md = "0";
		FileStorage.write("LevelB.xml", md);
		FileStorage.write("LevelI.xml", md);
		FileStorage.write("LevelE.xml", md);
		FileStorage.write("LevelR.xml", md);
		FileStorage.write("LevelS.xml", md);
		FileStorage.write("LevelIT.xml", md);
		FileStorage.write("LevelTH.xml", md);
		FileStorage.write("LevelTR.xml", md);
    }
	
	/**
	 * Works like backClicked without the click sound: it returns to MainActivity only when opened
	 * from a game, and always finishes.
	 */
	@Override
    public void onBackPressed() {
	   if(fromGame) { 
	       Intent newActivity = new Intent(this, MainActivity.class);
           newActivity.putExtra("type", gameType);
           newActivity.putExtra("level", "0");
           startActivity(newActivity);		
	   }
	   finish();
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FileStorage has to be initialized with this context before the exists/read/write calls
		// further down.
		FileStorage.init(this);
		if(MenuActivity.landscapeMode == true) {
           // Sensor landscape lets the screen use both landscape directions, but it exists only
           // from Gingerbread; earlier versions get fixed landscape.
           if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
           else setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
           setContentView(R.layout.activity_set_land);
		}
		else {
		     setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		     setContentView(R.layout.activity_set);
		}
		// Orders the stored screen size by short and long side, so the test below does not depend
		// on orientation.
		int shortSide = MenuActivity.screenWidth;
		int longSide = MenuActivity.screenHeight;
		if(MenuActivity.screenWidth > MenuActivity.screenHeight) {
			shortSide = MenuActivity.screenHeight;
		    longSide = MenuActivity.screenWidth;
		}
		// The title stays only on larger, elongated screens. For 480x800, 480 > 320 and 480+120 =
		// 600 <= 800, so it stays; for 480x560, 600 > 560, so titlel is hidden.
		if( (shortSide > 320) && (shortSide + shortSide/4 <= longSide) ) {
			// large
		}
		else {
		   RelativeLayout ttl = (RelativeLayout) findViewById(R.id.titlel);
		   // The null check lets this run with a layout that has no titlel view.
		   if(ttl != null) ttl.setVisibility(View.GONE);
		}
		
		Intent startingIntent = getIntent();
		Bundle b = startingIntent.getExtras();
		if(b != null) {
			fromGame = true;
			gameType = b.getInt("type", 0);
			// When opened from a game, the button_set label reads as a play button, if the layout
			// has that button.
			Button btn2 = (Button)findViewById(R.id.button_set);
			if(btn2 != null) btn2.setText(R.string.menu_button_play);
		}
		else fromGame = false;
		
		// Up to 10 streams at once on the music stream; the last argument, the quality flag, is 0.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		slideSoundId = soundPool.load(this, R.raw.slide, 1);
		// Click is loaded with priority 2 and slide with 1, but both sounds are played with
		// priority 1.
		clickSoundId = soundPool.load(this, R.raw.click, 2);

        String s;

        // Only the theme highlight, themeIndex and description text are restored here. A missing
        // file falls back to theme 0.
        boolean thmOk = FileStorage.exists("Theme.xml");
        if(thmOk) {
           s = FileStorage.read("Theme.xml");
           if(s.equals("1")) {
		      //select theme
		      resetThemeButtons();
	          Button btn2 = (Button) findViewById(R.id.button_tm2);
		      btn2.setBackgroundColor(Color.argb(227, 0, 131, 0));
		      themeIndex = 1;
		      TextView tx = (TextView)findViewById(R.id.tx);
		      tx.setText(R.string.set_themes_plan_1);
           }
           else if(s.equals("2")) {
		      //select theme
		      resetThemeButtons();
	          Button btn3 = (Button) findViewById(R.id.button_tm3);
		      btn3.setBackgroundColor(Color.argb(227, 0, 131, 0));
		      themeIndex = 2;
		      TextView tx = (TextView)findViewById(R.id.tx);
		      tx.setText(R.string.set_themes_plan_2);
           }
           else if(!s.equals("0")) {
		      //select theme
		      resetThemeButtons();
	          Button btn4 = (Button) findViewById(R.id.button_tm4);
		      btn4.setBackgroundColor(Color.argb(227, 0, 131, 0));
		      themeIndex = 3;
		      TextView tx = (TextView)findViewById(R.id.tx);
		      tx.setText(R.string.set_themes_plan_3);
           }
           else {
	          //select theme
	          resetThemeButtons();
	          Button btn1 = (Button) findViewById(R.id.button_tm1);
	          btn1.setBackgroundColor(Color.argb(227, 0, 131, 0));
	          themeIndex = 0;
	          TextView tx = (TextView)findViewById(R.id.tx);
	          tx.setText(R.string.set_themes_plan_0);
           }
        }
        else {
	       //select theme
	       resetThemeButtons();
	       Button btn1 = (Button) findViewById(R.id.button_tm1);
	       btn1.setBackgroundColor(Color.argb(227, 0, 131, 0));
	       themeIndex = 0;
	       TextView tx = (TextView)findViewById(R.id.tx);
	       tx.setText(R.string.set_themes_plan_0);
        }
        
        // A missing Sound.xml means sound on; an existing file means on only when it holds exactly
        // "1".
        boolean sndOk = FileStorage.exists("Sound.xml");
        if(sndOk) {
           s = FileStorage.read("Sound.xml");
           if(s.equals("1")) {
        	   	//select sound ON
        	   	selectSoundOn();
           }
           else {
        	    //select sound OFF
        	    selectSoundOff();
           }
        }
        else {
        	//select sound ON
 	        selectSoundOn();
        }
        
        hsvVisible = SettingsPrefs.isHaEnabled();
        // The row may not exist in the current layout, hence the null check.
        LinearLayout hsv = (LinearLayout) findViewById(R.id.hsv6);
        if(hsv != null) {
           if(hsvVisible) hsv.setVisibility(View.VISIBLE);
           else hsv.setVisibility(View.GONE);
        }

	}
	
	@Override
	public void onDestroy() {
		// Frees the loaded sounds before the activity is torn down.
		soundPool.release();
		super.onDestroy();
	}

	/**
	 * Runs after onCreate and on every return, so the SettingsPrefs values read here override the
	 * sound highlight onCreate took from Sound.xml.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// As with Theme.xml, any theme value other than "0", "1" or "2" falls through to theme 3's
		// background.
		String thm = SettingsPrefs.getTheme();
		if(thm.equals("0")) applyTheme0Background();
		else
		if(thm.equals("1")) applyTheme1Background();
		else
		if(thm.equals("2")) applyTheme2Background();
		else applyTheme3Background();
		
		boolean b;
		b = SettingsPrefs.isSoundEnabled();
		if(b) selectSoundOn();
		else selectSoundOff();

		b = SettingsPrefs.isMoveEnabled();
		if(b) selectMoveOn();
		else selectMoveOff();
		
		b = SettingsPrefs.isPlayAsEnabled();
		if(b) selectPlayAs1();
		else selectPlayAs2();
		
		b = SettingsPrefs.isHelperEnabled();
		if(b) selectHelper1();
		else selectHelper2();
		
		b = SettingsPrefs.isCaptureEnabled();
		if(b) selectCapture1();
		else selectCapture2();

		// The view choice comes from View.xml when it exists, with only "1" counting as view 1;
		// otherwise it comes from the display size.
		boolean vexists = FileStorage.exists("View.xml");
		boolean view1Selected = false;
        if(vexists) {
           String s = FileStorage.read("View.xml");
           if(s.equals("1")) view1Selected = true;
        }
        else {
        	// no saved choice: pick by the larger screen dimension
        	int m = 800;
    		DisplayMetrics metrics = getResources().getDisplayMetrics();
    		int height1 = metrics.heightPixels;
    		int width1 = metrics.widthPixels;
    		int la1 = height1;
    		if(width1 > height1) {
    		    la1 = width1;
    		}
    		// The threshold is 800 pixels on the longer side. For 1280x720, la1 = 1280 > 800, so
    		// view 2 is chosen; for 800x480, la1 = 800 is not greater, so view 1 is chosen.
    		if(la1 > m) view1Selected = false;
    		else view1Selected = true;	
        }
        if(view1Selected) selectView1();
		else selectView2();
	}
	
	/**
	 * Adds nothing to the saved state, so fromGame and gameType are rebuilt from the intent in
	 * onCreate.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
	    super.onSaveInstanceState(savedInstanceState);
 	}

}
