/*
 * Gathers constant keys and codes used across the launcher: preference keys, file names, dialog
 * ids and result codes, tile type labels and live tile ids. It also holds a helper that shows a
 * long toast.
 */
package talsaro.android.home.metroui.stable;

import android.content.Context;
import android.widget.Toast;

public class Constants {
	/**
	 * Uses Toast.LENGTH_LONG, the longer of the two standard toast durations.
	 */
	public static void ShowToastMessage(String message, Context cxt) {
		Toast.makeText(cxt, message, Toast.LENGTH_LONG).show();
	}
	
	public static class TileTypes {
		public static final String GMAIL_CLASS = "GMail";
		
		public static final String TWITTER_CLASS = "Twitter";
		
		public static final String GTALK_CLASS = "GTalk";
		
		public static final String SMS_CLASS = "SMS";
		
		public static final String PHONE_CLASS = "Missed Calls";
		
		public static final String PEOPLE_CLASS = "People";
	}
	
	public static class LiveTiles {
		public static final int PEOPLE = 1;
	}
	
	public static class Dialogs {
		public static final int ADD_TILE = 1;
	}
	
	public static class Files {
		public static final String HOME_APPS = "HomeItems.txt";
		
		public static final String ALL_APPS = "AllItems.txt";
	}
	
	/**
	 * MetroPreferenceActivity looks these keys up with findPreference, so each one it uses must
	 * match a key in the preferences XML resource.
	 */
	public static class MetroUIPreferences {
		public static final String SHOW_WALLPAPER = "metroui_show_wallpaper";
		
		public static final String SHOW_ANIMATIONS = "metroui_show_animation";
		
		public static final String OPACITY = "metroui_tile_opacity";
		
		public static final String ACCENT_COLOR = "metroui_accentcolor";
		
		public static final String BACKGROUND_COLOR = "metroui_backgroundcolor";
		
		public static final String ENABLE_CROPPING = "metroui_enable_cropping";
		
		public static final String USE_ANDROID_TASKBAR = "metroui_use_android_taskbar";

		public static final String USE_GESTURES = "metroui_use_gestures";
		
		public static final String PEOPLE_REFRESH_INTERVAL = "metroui_people_refresh";
	}
	
	/**
	 * CANCEL is negative, so it cannot collide with the positive action codes.
	 */
	public static class AddApplicationDialogResults {
		public static final int CANCEL = -1;
		
		public static final int PIN_TO_HOME = 1;
		
		public static final int HIDE_APP = 2;
	}
}
