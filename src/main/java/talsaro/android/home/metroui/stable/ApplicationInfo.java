/*
 * Holds one launcher tile: the intent it launches, its title, icon data, counter, style, sort
 * priority and hidden flag. Static helpers work over lists of tiles: they count, filter, unhide
 * and renumber them. Copy gives a field-by-field duplicate that shares the same objects. Equality
 * rests on the launched component's class name, and every empty tile equals every other, so list
 * lookups such as indexOf and remove find a tile by what it launches rather than by object
 * identity.
 */
package talsaro.android.home.metroui.stable;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Iterator;

class ApplicationInfo {
	// Icons options
	public static final int ICON_TYPE_ANDROID = 1;
	
	public static final int ICON_TYPE_CUSTOM = 2;
	
	public static final int ICON_TYPE_METRO_UI = 3;
	
	// Tile options
	public static final int TILE_STYLE_NORMAL = 1;
	
	public static final int TILE_STYLE_WIDE = 2;
	
	public static final int TILE_STYLE_EMPTY = 99;
	
	// Title
	boolean bCustomTitle;
	
	CharSequence title;
	
	// Count
	CharSequence type;
	
	int count;
	
	boolean bShowRemove;
	
	// Launching application intent
	Intent intent;
	
	// Native Icon
	Drawable icon;
	
	// Custom Icons
	
	Bitmap[] peopleImages;
	
	String packageName;
	
	String resourceName;
	
	String resourceType;
	
	String customIconPath;
	
	boolean filtered;
	
	// View type
	int iconType;
	
	boolean requiresRefresh;
	
	boolean isImageBackground;
	
	int priority;
	
	int style;
	
	boolean bHideApp;
	
	/**
	 * Builds a fresh MAIN/LAUNCHER intent for the component. setFlags replaces the flag set rather
	 * than adding to it, so launchFlags must carry every flag wanted.
	 */
	final void setActivity(ComponentName className, int launchFlags) {
		intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setComponent(className);
		intent.setFlags(launchFlags);
	}
	
	/**
	 * Only style is set and intent stays null. equals tests style before it reads intent, so empty
	 * tiles can still be compared.
	 */
	public static ApplicationInfo GetEmptyTile() {
		ApplicationInfo ai = new ApplicationInfo();
		ai.style = ApplicationInfo.TILE_STYLE_EMPTY;
		
		return ai;
	}
	
	// Gets the count of apps that aren't empty tiles
	public static int GetNonEmptyCount(ArrayList<ApplicationInfo> apps) {
		int i = 0;
		for (ApplicationInfo ai : apps) {
			if (ai.style != ApplicationInfo.TILE_STYLE_EMPTY) {
				i++;
			}
		}
		
		return i;
	}
	
	// Gets only visible apps
	public static ArrayList<ApplicationInfo> GetVisibleApps(ArrayList<ApplicationInfo> apps) {
		// Returns copies of the tiles that are not hidden, so changing a flag on a result tile
		// leaves the input tile alone. Intent, icon and image objects stay shared.
		ArrayList<ApplicationInfo> visibleApps = new ArrayList<ApplicationInfo>();
		for (ApplicationInfo ai : apps) {
			if (!ai.bHideApp) {
				visibleApps.add(ai.Copy());
			}
		}
		
		return visibleApps;
	}
	
	// Show all apps in the array
	public static ArrayList<ApplicationInfo> ClearHiddenApps(ArrayList<ApplicationInfo> apps) {
		// Unhides in place and returns the same list object, not a copy.
		for (Iterator<ApplicationInfo> iterator = apps.iterator(); iterator.hasNext();) {
			ApplicationInfo currentApp = iterator.next();
			
			currentApp.bHideApp = false;
		}
		
		return apps;
	}
	
	public static ArrayList<ApplicationInfo> ResetPriority(ArrayList<ApplicationInfo> apps) {
		// Renumbers priority by list position in steps of ten: index 0 gets 10, index 1 gets 20
		// and index 4 gets 50. List order is kept and only priority changes.
		for (int i = 0; i < apps.size(); i++) {
			apps.get(i).priority = (i+1) * 10;
		}
		
		return apps;
	}
	
	public boolean equals(Object o) {
	    if (this == o) {
	        return true;
	    }
	    else if (!(o instanceof ApplicationInfo)) {
	    	return false;
	    } else {
	    	ApplicationInfo that = (ApplicationInfo)o;
	    	// An empty tile and a real tile are never equal. Two real tiles compare only class
	    	// names, so differences in title, style or priority do not matter.
	    	if (that.style == ApplicationInfo.TILE_STYLE_EMPTY && this.style == ApplicationInfo.TILE_STYLE_EMPTY) {
	    		return true;
	    	}
	    	else if (that.style != ApplicationInfo.TILE_STYLE_EMPTY && this.style != ApplicationInfo.TILE_STYLE_EMPTY) {
	    		return this.intent.getComponent().getClassName().equals(that.intent.getComponent().getClassName());
	    	}
	    	else {
	        	return false;	    		
	    	}
	    }
	}
	
	/**
	 * Hashes the component class name alone, as equals compares it. Needs an intent with a
	 * component, so an empty tile cannot be hashed here.
	 */
	@Override
	public int hashCode() {
	    String className = this.intent.getComponent().getClassName();
	    return className != null ? className.hashCode() : 0;
	}
	
	@Override
	protected Object clone() throws CloneNotSupportedException {
	    // Builds the copy by hand instead of calling super.clone, so it never throws. Each field
	    // is assigned by reference, so the copy shares its intent, icon, bitmap array and strings
	    // with this tile.
	    ApplicationInfo aiCopy = new ApplicationInfo();
    	aiCopy.bCustomTitle = this.bCustomTitle;
	    aiCopy.title = this.title;
	    aiCopy.type = this.type;
	    aiCopy.count = this.count;
	    aiCopy.bShowRemove = this.bShowRemove;
	    aiCopy.intent = this.intent;
	    aiCopy.icon = this.icon;
	    aiCopy.iconType = this.iconType;
	    aiCopy.customIconPath = this.customIconPath;
	    aiCopy.resourceName = this.resourceName;
	    aiCopy.resourceType = this.resourceType;
	    aiCopy.packageName = this.packageName;
	    aiCopy.filtered = this.filtered;
	    aiCopy.priority = this.priority;
	    aiCopy.style = this.style;
	    aiCopy.isImageBackground = this.isImageBackground;
	    aiCopy.peopleImages = this.peopleImages;
	    aiCopy.requiresRefresh = this.requiresRefresh;
	    aiCopy.bHideApp = this.bHideApp;
		return aiCopy;
	}
	
	public ApplicationInfo Copy() {
		ApplicationInfo aiCopy = null;
		
		// The clone override above never throws, so the catch is not reached and the result is
		// non-null.
		try {
			aiCopy= (ApplicationInfo) this.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		
		return aiCopy;
	}
}
