/*
 * Runs the launcher screen, a ViewFlipper holding a grid of pinned tiles and a list of launcher
 * activities. onCreate queries the package manager, restores hidden flags and tile order from the
 * two saved files, and lays out the tiles; onResume reapplies preferences such as accent colour,
 * opacity, wallpaper and animations. Long-press dialogs act on the app stored in mTempApp. Dialog
 * actions that change a list end in setApplications or ShowAllApps, which rebuild the adapter and
 * rewrite the matching file. Horizontal flings switch pages unless gestures are turned off or
 * overridden.
 */
package talsaro.android.home.metroui.stable;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * The home screen: a page of pinned tiles and a page listing every launcher app. The tiles are
 * saved to Constants.Files.HOME_APPS and all apps with their hidden flags to
 * Constants.Files.ALL_APPS, one "component, style, hidden" line each.
 */
public class Home extends Activity {
	/**
	 * Ids of the four options-menu items, also used by onPrepareOptionsMenu and
	 * onOptionsItemSelected to find them.
	 */
	private static final int MENU_EDIT_MODE = 1;
	
	private static final int MENU_SWITCH_PAGE = 2;
	
	private static final int MENU_SHOW_HIDDEN = 3;
	
	private static final int MENU_SETTINGS = 4;
	
	/**
	 * Every launcher activity, hidden or not; the list page shows copies of these, so a flag must
	 * be set on these entries to be saved.
	 */
	private ArrayList<ApplicationInfo> mAllApps = new ArrayList<ApplicationInfo>();
	
	/**
	 * Tiles in grid order, two cells per row, including the empty fillers that setApplications
	 * inserts around wide tiles.
	 */
	private ArrayList<ApplicationInfo> mApplications = new ArrayList<ApplicationInfo>();
	
	/**
	 * The app a long press chose; the dialog actions read it, and it may be a copy, so they find
	 * their target by equality.
	 */
	private ApplicationInfo mTempApp;
	
	private boolean mEditMode;
	
	private boolean mUseGestures;
	
	private boolean mGesturesOverride;
	
	private int mTileColor;
	
	private ViewFlipper mFlipper;
	
	private MetroGridView mGrid;
	
	private ListView mAppList;
	
	private GestureDetector mGestureDetector;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		
		mFlipper = findViewById(R.id.flipper);
		mGrid = findViewById(R.id.grid);
		// The flipper's parent must implement DragController, or this cast fails at start.
		mGrid.setDragger((DragController) mFlipper.getParent());
		mGrid.setLauncher(this);
		mGrid.setMetrics(getResources().getDisplayMetrics());
		// Shared by the grid and the list; both adapters hold ApplicationInfo items, so the tapped
		// item's intent is started.
		AdapterView.OnItemClickListener launcher = new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(((ApplicationInfo) parent.getItemAtPosition(position)).intent);
			}
		};
		mGrid.setOnItemClickListener(launcher);
		
		mAppList = findViewById(R.id.app_list);
		mAppList.setOnItemClickListener(launcher);
		mAppList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				ApplicationInfo app = (ApplicationInfo) parent.getItemAtPosition(position);
				// Stored before the dialog is built because its click handlers read mTempApp, not
				// app.
				setTempAppObject(app);
				GetApplicationDialog(app, view.getContext()).show();
				return true;
			}
		});
		
		mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Only a mostly horizontal fling turns the page; for example velocityX -900 and
				// velocityY 200 flip it, while a vertical fling returns false.
				if (Math.abs(velocityX) > Math.abs(velocityY)) {
					mFlipper.showNext();
					return true;
				}
				return false;
			}
		});
		
		// Loaded once here; onResume only rebuilds the grid adapter from the lists already held.
		LoadApplications();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String opacity = prefs.getString(Constants.MetroUIPreferences.OPACITY, "100");
		// Opacity is a percent capped at 100, with an empty string read as 100, then scaled to 0
		// to 255: "50" gives 50 * 255 / 100 = 127, that is 0x7f.
		int alpha = Math.min(100, opacity.length() == 0 ? 100 : Integer.parseInt(opacity)) * 255 / 100;
		// The accent is read as hex digits with the alpha placed in the top byte: "e51400" at 50
		// percent gives 0x7fe51400.
		mTileColor = (alpha << 24) | Integer.parseInt(prefs.getString(Constants.MetroUIPreferences.ACCENT_COLOR, "3992ff"), 16);
		
		boolean wallpaper = prefs.getBoolean(Constants.MetroUIPreferences.SHOW_WALLPAPER, false);
		// Color.BLACK has a full alpha byte, so the OR makes the stored background opaque.
		int background = Color.BLACK | Integer.parseInt(prefs.getString(Constants.MetroUIPreferences.BACKGROUND_COLOR, "000000"), 16);
		// With the wallpaper shown, the window background must be transparent for the wallpaper to
		// be seen.
		getWindow().setBackgroundDrawable(new ColorDrawable(wallpaper ? Color.TRANSPARENT : background));
		// setFlags with a mask sets or clears only FLAG_SHOW_WALLPAPER and leaves the other window
		// flags as they are.
		getWindow().setFlags(wallpaper ? WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER : 0,
				WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
		// Keeping the system status bar clears FLAG_FULLSCREEN; turning it off sets it.
		getWindow().setFlags(prefs.getBoolean(Constants.MetroUIPreferences.USE_ANDROID_TASKBAR, true) ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		mUseGestures = prefs.getBoolean(Constants.MetroUIPreferences.USE_GESTURES, true);
		boolean animations = prefs.getBoolean(Constants.MetroUIPreferences.SHOW_ANIMATIONS, true);
		// A null animation turns the page change into an instant switch.
		mFlipper.setInAnimation(animations ? AnimationUtils.loadAnimation(this, android.R.anim.fade_in) : null);
		mFlipper.setOutAnimation(animations ? AnimationUtils.loadAnimation(this, android.R.anim.fade_out) : null);
		
		// A fresh adapter makes every tile redraw with the mTileColor just read.
		mGrid.setAdapter(new AppAdapter(mApplications, true));
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector only watches; super is always called, so child views still receive every
		// event.
		if (mUseGestures && !mGesturesOverride) {
			mGestureDetector.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_EDIT_MODE, 0, "Edit mode").setCheckable(true);
		menu.add(0, MENU_SWITCH_PAGE, 0, "All apps");
		menu.add(0, MENU_SHOW_HIDDEN, 0, "Show hidden apps");
		menu.add(0, MENU_SETTINGS, 0, "Settings");
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.findItem(MENU_EDIT_MODE).setChecked(mEditMode);
		// Child 0 is the tile page, so the item is named after the other page.
		menu.findItem(MENU_SWITCH_PAGE).setTitle(mFlipper.getDisplayedChild() == 0 ? "All apps" : "Tiles");
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_EDIT_MODE:
			// Only toggles the flag; callers read it through getEditMode.
			mEditMode = !mEditMode;
			return true;
		case MENU_SWITCH_PAGE:
			mFlipper.showNext();
			return true;
		case MENU_SHOW_HIDDEN:
			// ShowAllApps then re-lists the visible apps and saves the flags to the ALL_APPS file.
			ApplicationInfo.ClearHiddenApps(mAllApps);
			ShowAllApps();
			return true;
		case MENU_SETTINGS:
			startActivity(new Intent(this, MetroPreferenceActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	public boolean getEditMode() {
		return mEditMode;
	}
	
	public void setTempAppObject(ApplicationInfo app) {
		mTempApp = app;
	}
	
	public void SetGesturesOverride(boolean override) {
		mGesturesOverride = override;
	}
	
	public ArrayList<ApplicationInfo> getApplications() {
		return mApplications;
	}
	
	/**
	 * Tile actions for an app that is on the grid, list actions for one that is not. The actions
	 * work on the app set by setTempAppObject.
	 */
	public Dialog GetApplicationDialog(ApplicationInfo app, Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(app.title);
		// contains uses ApplicationInfo equality, which treats apps with the same component as
		// equal whatever their title or priority, so a pinned app pressed in the list gets the
		// tile actions too.
		if (mApplications.contains(app)) {
			String resize = app.style == ApplicationInfo.TILE_STYLE_WIDE ? "Normal tile" : "Wide tile";
			builder.setItems(new String[] { resize, "Remove from home", "Cancel" }, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (which == 0) {
						// indexOf finds the tile equal to mTempApp, so the style change lands on
						// the object held in mApplications.
						ApplicationInfo tile = mApplications.get(mApplications.indexOf(mTempApp));
						tile.style = tile.style == ApplicationInfo.TILE_STYLE_WIDE ? ApplicationInfo.TILE_STYLE_NORMAL : ApplicationInfo.TILE_STYLE_WIDE;
					} else if (which == 1) {
						mApplications.remove(mTempApp);
					}
					// Fillers are stripped so that setApplications can place new ones for the
					// changed layout; Cancel also lands here and just re-lays and saves the
					// unchanged tiles.
					RemoveEmptyApps(mApplications);
					setApplications(mApplications);
				}
			});
		} else {
			// Maps the index of the chosen row to its result code.
			final int[] results = { Constants.AddApplicationDialogResults.PIN_TO_HOME,
					Constants.AddApplicationDialogResults.HIDE_APP, Constants.AddApplicationDialogResults.CANCEL };
			builder.setItems(new String[] { "Pin to home", "Hide app", "Cancel" }, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (results[which] == Constants.AddApplicationDialogResults.PIN_TO_HOME) {
						// A new tile always starts at normal size and goes to the end of the grid.
						ApplicationInfo tile = mTempApp.Copy();
						tile.style = ApplicationInfo.TILE_STYLE_NORMAL;
						mApplications.add(tile);
						RemoveEmptyApps(mApplications);
						setApplications(mApplications);
					} else if (results[which] == Constants.AddApplicationDialogResults.HIDE_APP) {
						// mTempApp comes from the visible list, which holds copies, so the flag is
						// set on the matching mAllApps entry that ShowAllApps filters and saves.
						mAllApps.get(mAllApps.indexOf(mTempApp)).bHideApp = true;
						ShowAllApps();
					}
				}
			});
		}
		return builder.create();
	}
	
	public void RemoveEmptyApps(ArrayList<ApplicationInfo> apps) {
		// Iterator.remove deletes entries during the walk without a
		// ConcurrentModificationException.
		for (Iterator<ApplicationInfo> iterator = apps.iterator(); iterator.hasNext();) {
			if (iterator.next().style == ApplicationInfo.TILE_STYLE_EMPTY) {
				iterator.remove();
			}
		}
	}
	
	/**
	 * Lays the tiles out in two columns: a wide tile starts a row, after an empty tile when it
	 * would start in the right column, and an empty tile fills the cell it covers. Then the list is
	 * renumbered, shown and saved.
	 */
	public void setApplications(ArrayList<ApplicationInfo> apps) {
		ArrayList<ApplicationInfo> tiles = new ArrayList<ApplicationInfo>();
		for (ApplicationInfo ai : apps) {
			// Trace for Alpha normal then Bravo wide: Alpha goes in at size 0; Bravo meets size 1,
			// which is odd, so a filler comes first, then Bravo and its own filler, giving Alpha,
			// filler, Bravo, filler.
			if (ai.style == ApplicationInfo.TILE_STYLE_WIDE && tiles.size() % 2 == 1) {
				tiles.add(ApplicationInfo.GetEmptyTile());
			}
			tiles.add(ai);
			// The filler after a wide tile takes the right-hand cell that the wide tile is drawn
			// across.
			if (ai.style == ApplicationInfo.TILE_STYLE_WIDE) {
				tiles.add(ApplicationInfo.GetEmptyTile());
			}
		}
		// ResetPriority numbers the tiles 10, 20, 30 and so on in layout order, and the list it
		// returns becomes mApplications.
		mApplications = ApplicationInfo.ResetPriority(tiles);
		mGrid.setAdapter(new AppAdapter(mApplications, true));
		// Fillers are not written; loading calls setApplications again, which re-creates them.
		SaveApps(Constants.Files.HOME_APPS, mApplications);
	}
	
	private void ShowAllApps() {
		// Builds a new list without hidden apps, sorted by priority, then by title ignoring case,
		// with empty tiles last.
		ArrayList<ApplicationInfo> visibleApps = ApplicationInfo.GetVisibleApps(mAllApps);
		Collections.sort(visibleApps, new ApplicationInfoComparator());
		mAppList.setAdapter(new AppAdapter(visibleApps, false));
		// The full list, hidden apps included, is saved so the hidden flags persist.
		SaveApps(Constants.Files.ALL_APPS, mAllApps);
	}
	
	/**
	 * Lists the launcher activities and matches the saved lists to them; a saved app that is no
	 * longer installed is dropped.
	 */
	private void LoadApplications() {
		PackageManager pm = getPackageManager();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// Each launcher activity becomes one normal-style entry whose intent targets its
		// component.
		for (ResolveInfo ri : pm.queryIntentActivities(mainIntent, 0)) {
			ApplicationInfo ai = new ApplicationInfo();
			ai.setActivity(new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name),
					Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			ai.title = ri.loadLabel(pm);
			ai.icon = ri.loadIcon(pm);
			ai.style = ApplicationInfo.TILE_STYLE_NORMAL;
			mAllApps.add(ai);
		}
		
		// Hidden flags are restored before ShowAllApps filters the list; a saved line whose
		// component is not installed is skipped.
		for (String[] entry : ReadApps(Constants.Files.ALL_APPS)) {
			ApplicationInfo ai = FindApp(entry[0]);
			if (ai != null) {
				ai.bHideApp = Boolean.parseBoolean(entry[2]);
			}
		}
		ArrayList<ApplicationInfo> tiles = new ArrayList<ApplicationInfo>();
		// Tiles are read in saved order, which is layout order, and each one takes its saved
		// style.
		for (String[] entry : ReadApps(Constants.Files.HOME_APPS)) {
			ApplicationInfo ai = FindApp(entry[0]);
			if (ai != null) {
				ai = ai.Copy();
				// entry[1] is the style number written by SaveApps.
				ai.style = Integer.parseInt(entry[1]);
				tiles.add(ai);
			}
		}
		ShowAllApps();
		setApplications(tiles);
	}
	
	private ApplicationInfo FindApp(String component) {
		for (ApplicationInfo ai : mAllApps) {
			// Matches by the flattened component, the same string SaveApps writes; the first match
			// wins.
			if (ai.intent.getComponent().flattenToString().equals(component)) {
				return ai;
			}
		}
		return null;
	}
	
	private ArrayList<String[]> ReadApps(String file) {
		ArrayList<String[]> entries = new ArrayList<String[]>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(openFileInput(file)));
			// Each line is split on tabs into component, style and hidden flag.
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				entries.add(line.split("\t"));
			}
			reader.close();
		} catch (IOException e) {
			// Nothing saved yet
		}
		return entries;
	}
	
	private void SaveApps(String file, ArrayList<ApplicationInfo> apps) {
		try {
			// MODE_PRIVATE replaces the file, so each save rewrites the whole list.
			PrintWriter writer = new PrintWriter(openFileOutput(file, MODE_PRIVATE));
			for (ApplicationInfo ai : apps) {
				if (ai.style != ApplicationInfo.TILE_STYLE_EMPTY) {
					// Writes one line per app, for example app.Bravo/app.Bravo.Main, then a tab,
					// the style number, a tab and false.
					writer.println(ai.intent.getComponent().flattenToString() + "\t" + ai.style + "\t" + ai.bHideApp);
				}
			}
			writer.close();
		} catch (IOException e) {
			// A write failure is only shown as a toast; the lists in memory stay as they were.
			Constants.ShowToastMessage(e.getMessage(), this);
		}
	}
	
	/**
	 * Shows tiles (icon and title on the accent colour, wide tiles drawn across both cells, empty
	 * tiles blank and disabled) or list rows.
	 */
	private class AppAdapter extends ArrayAdapter<ApplicationInfo> {
		private final boolean mTiles;
		
		AppAdapter(ArrayList<ApplicationInfo> apps, boolean tiles) {
			// Resource 0 is never used because getView inflates its own rows.
			super(Home.this, 0, apps);
			mTiles = tiles;
		}
		
		@Override
		public boolean isEnabled(int position) {
			// Filler cells do not respond to clicks.
			return getItem(position).style != ApplicationInfo.TILE_STYLE_EMPTY;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused; the inflated layout depends on mTiles, which is fixed for
			// this adapter.
			View view = convertView != null ? convertView : getLayoutInflater().inflate(
					mTiles ? R.layout.tile : android.R.layout.activity_list_item, parent, false);
			ApplicationInfo ai = getItem(position);
			((ImageView) view.findViewById(android.R.id.icon)).setImageDrawable(ai.icon);
			((TextView) view.findViewById(android.R.id.text1)).setText(ai.title);
			if (mTiles) {
				View tile = view.findViewById(R.id.tile);
				// INVISIBLE keeps the filler's cell space; visibility and width are set on every
				// call because a recycled row may have shown another style.
				tile.setVisibility(ai.style == ApplicationInfo.TILE_STYLE_EMPTY ? View.INVISIBLE : View.VISIBLE);
				tile.setBackgroundColor(mTileColor);
				// A wide tile is 252 density-independent pixels, scaled to pixels by the screen
				// density; other tiles fill their cell.
				tile.getLayoutParams().width = ai.style == ApplicationInfo.TILE_STYLE_WIDE
						? (int) (252 * getResources().getDisplayMetrics().density) : ViewGroup.LayoutParams.MATCH_PARENT;
			}
			return view;
		}
	}
}
