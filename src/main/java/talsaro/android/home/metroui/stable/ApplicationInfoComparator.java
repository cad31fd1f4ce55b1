package talsaro.android.home.metroui.stable;

import java.util.Comparator;

/**
 * Sorts by ascending priority, then by title ignoring case, so titles must be non-null when
 * priorities tie. An empty tile sorts after every real tile, and empty tiles tie with each other.
 */
class ApplicationInfoComparator implements Comparator<ApplicationInfo> {
	public int compare(ApplicationInfo a1, ApplicationInfo a2) {
		if (a1.style != ApplicationInfo.TILE_STYLE_EMPTY && a2.style != ApplicationInfo.TILE_STYLE_EMPTY) {
			if (a1.priority > a2.priority) {
				return 1;
			} else if (a1.priority < a2.priority) {
				return -1;
			} else {
				return a1.title.toString().compareToIgnoreCase(a2.title.toString());
			}
		}
		else {
			return Boolean.compare(a1.style == ApplicationInfo.TILE_STYLE_EMPTY, a2.style == ApplicationInfo.TILE_STYLE_EMPTY);
		}
	}
}
