/*
 * Launcher screen where the player chooses a game type and level before a game starts. On creation
 * it sets up file storage, measures the screen, restores the last type from Type.xml and scrolls
 * the type row to it. Each resume marks the selected type and reads that type's progress file,
 * then locks every level above the unlocked one. A level tap starts the game screen with "type"
 * and "level" extras if that level is open; otherwise it posts a lock runnable on the tapped view.
 * Static fields hold the screen size, scroll offsets and unlocked level where code outside this
 * class can read them.
 */
package com.mimetec.dames;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

/**
 * Launcher: picks the type and the level of a game, or opens the settings.
 */
public class MenuActivity extends Activity
{
	// progress file of each type: the highest unlocked level
	static final String[] LEVEL_FILES = {"LevelB.xml", "LevelI.xml", "LevelE.xml", "LevelR.xml", "LevelS.xml", "LevelIT.xml", "LevelTH.xml", "LevelTR.xml"};
	
	/**
	 * Set in onCreate only: true when the view setting is enabled for the screen's longer side and
	 * hardware acceleration is enabled.
	 */
	public static boolean landscapeMode = false;
	public static int screenWidth;
	public static int screenHeight;
	/**
	 * Offset of the type row: typeIndex * itemWidth. For example, type 3 with 100-pixel items
	 * gives 300.
	 */
	public static int scrollX = 0;
	/**
	 * Offset of the level row: unlockedLevel * itemWidth.
	 */
	public static int scrollTargetX = 0;
	/**
	 * Highest startable level of the shown type. It is 0 when the type has no progress file, so
	 * level 0 is always open.
	 */
	public static int unlockedLevel = 0;
	public static boolean menuDefault = true;
	
	/**
	 * Position of the chosen child in the type row. It is also the index into LEVEL_FILES and the
	 * value of the "type" extra.
	 */
	int typeIndex = 0;
	/**
	 * Pixel width of one menu item, used to turn an index into a scroll offset.
	 */
	int itemWidth;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Runs before every FileStorage call below.
		FileStorage.init(this);
		setContentView(R.layout.activity_menu);
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		itemWidth = getResources().getDimensionPixelSize(R.dimen.menu_item_width);
		
		// hardware acceleration, which the 3D view needs
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			// Written on each creation when the platform is API level 11 or newer; older versions
			// leave the file untouched.
			FileStorage.write("HA.xml", "1");
		}
		
		// Passing the larger dimension makes the check independent of the current orientation.
		landscapeMode = SettingsPrefs.isViewEnabled(Math.max(screenWidth, screenHeight)) && SettingsPrefs.isHaEnabled();
		
		if (FileStorage.exists("Type.xml"))
		{
			// The stored text must parse as an integer; it is not range-checked against the type
			// row.
			typeIndex = Integer.valueOf(FileStorage.read("Type.xml"));
		}
		
		scrollX = typeIndex * itemWidth;
		HorizontalScrollView types = (HorizontalScrollView) findViewById(R.id.type_scroll);
		// Posted so the scroll runs after the current step, once the row can be laid out.
		types.post(new ScrollRunnable(this, types));
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Rereads progress on every return, so a level unlocked in a game shows open here.
		showType();
	}
	
	// marks the selected type and shows its levels, locked above the unlocked one
	private void showType()
	{
		ViewGroup typeRow = (ViewGroup) findViewById(R.id.type_row);
		
		for (int i = 0; i < typeRow.getChildCount(); i++)
		{
			typeRow.getChildAt(i).setSelected(i == typeIndex);
		}
		
		// Reset first so a type with no progress file shows only level 0 open.
		unlockedLevel = 0;
		
		if (FileStorage.exists(LEVEL_FILES[typeIndex]))
		{
			unlockedLevel = Integer.valueOf(FileStorage.read(LEVEL_FILES[typeIndex]));
		}
		
		ViewGroup levelRow = (ViewGroup) findViewById(R.id.level_row);
		
		for (int i = 0; i < levelRow.getChildCount(); i++)
		{
			// A background of 0 clears the lock. With unlocked level 2, children 3 and up get the
			// lock.
			levelRow.getChildAt(i).setBackgroundResource(i > unlockedLevel ? R.drawable.lock : 0);
		}
		
		scrollTargetX = unlockedLevel * itemWidth;
		HorizontalScrollView levels = (HorizontalScrollView) findViewById(R.id.level_scroll);
		levels.post(new SmoothScrollToTargetRunnable(this, levels));
	}
	
	public void typeClicked(View view)
	{
		// The type number is the view's position among its siblings, so the layout order fixes the
		// numbering.
		typeIndex = ((ViewGroup) view.getParent()).indexOfChild(view);
		
		scrollX = typeIndex * itemWidth;
		HorizontalScrollView types = (HorizontalScrollView) findViewById(R.id.type_scroll);
		types.post(new SmoothScrollRunnable(this, types));
		
		showType();
	}
	
	public void levelClicked(View view)
	{
		int level = ((ViewGroup) view.getParent()).indexOfChild(view);
		RelativeLayout layout = (RelativeLayout) view;
		
		// Levels up to and including the unlocked one start a game. Higher ones only post the lock
		// runnable.
		if (level <= unlockedLevel)
		{
			startGame(level);
		}
		else
		{
			layout.post(new LevelLockRunnable(this, layout));
		}
	}
	
	public void twoPlayersClicked(View view)
	{
		// Level 10 is the value sent for a two-player game; it skips the unlock check.
		startGame(10);
	}
	
	public void settingsClicked(View view)
	{
		startActivity(new Intent(this, SetActivity.class));
	}
	
	private void startGame(int level)
	{
		Intent intent = new Intent(this, MainActivity.class);
		// Both extras are read back by the game screen.
		intent.putExtra("type", typeIndex);
		intent.putExtra("level", level);
		startActivity(intent);
	}
}
