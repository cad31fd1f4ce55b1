/*
 * Robolectric tests drive Home through its list and tile dialogs, its menu and touch events, then
 * restart it to check what was saved. Before each test, four launcher activities, Alpha to Delta,
 * are added to the shadow package manager. start() builds a fresh activity, which reads the files
 * an earlier start wrote in the same test. Dialog choices are made by row index, so they follow
 * the item order in GetApplicationDialog.
 */
package talsaro.android.home.metroui.stable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.ViewFlipper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	private Home home;
	
	private MetroGridView grid;
	
	@Before
	public void installApps() throws Exception {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		for (String name : new String[] { "Alpha", "Bravo", "Charlie", "Delta" }) {
			ComponentName c = new ComponentName("app." + name, "app." + name + ".Main");
			// The non-localized label becomes the app title that Home shows.
			pm.addActivityIfNotPresent(c).nonLocalizedLabel = name;
			IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_LAUNCHER);
			pm.addIntentFilterForActivity(c, filter);
		}
	}
	
	private void start() {
		// setup runs create, start and resume, so the lists are loaded and the grid adapter is
		// set.
		home = Robolectric.buildActivity(Home.class).setup().get();
		grid = home.findViewById(R.id.grid);
		idle();
	}
	
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	private static String titles(Adapter adapter) {
		String titles = "";
		for (int i = 0; i < adapter.getCount(); i++) {
			CharSequence title = ((ApplicationInfo) adapter.getItem(i)).title;
			// Empty filler tiles have no title and show as _, so Alpha,_,Bravo,_ reads as a
			// layout.
			titles += (i > 0 ? "," : "") + (title == null ? "_" : title);
		}
		return titles;
	}
	
	private String listTitles() {
		return titles(((ListView) home.findViewById(R.id.app_list)).getAdapter());
	}
	
	private static void choose(int item) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
		idle();
	}
	
	private void listAction(String title, int item) {
		ListView list = home.findViewById(R.id.app_list);
		// Finds the position of the title in the list page's current order.
		int position = Arrays.asList(listTitles().split(",")).indexOf(title);
		// Calls the listener directly, as a long press would, which sets mTempApp and shows the
		// dialog.
		list.getOnItemLongClickListener().onItemLongClick(list, list, position, position);
		choose(item);
	}
	
	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		home.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		// Advancing the clock 10 ms between events gives the gesture detector nonzero time spans
		// to measure velocity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
	}
	
	/** Long-presses the middle of a cell and drags it by dx, dy. */
	private void drag(int position, int dx, int dy) {
		int[] cell = new int[2];
		grid.getChildAt(position).getLocationInWindow(cell);
		float x = cell[0] + 65, y = cell[1] + 60;
		touch(MotionEvent.ACTION_DOWN, x, y);
		// Waits twice the long-press timeout so that a long press is recognised before the finger
		// moves.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2));
		// Two moves give the drag a midpoint before it reaches its end.
		touch(MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2);
		touch(MotionEvent.ACTION_MOVE, x + dx, y + dy);
		touch(MotionEvent.ACTION_UP, x + dx, y + dy);
	}
	
	@Test
	public void pinnedTileIsSavedAndLaunchesItsApp() {
		start();
		assertTrue(listTitles(), listTitles().startsWith("Alpha,Bravo,Charlie,Delta"));
		// Row 0 of the dialog for an unpinned app is Pin to home.
		listAction("Bravo", 0);
		
		start();
		assertEquals("Bravo", titles(grid.getAdapter()));
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals(new ComponentName("app.Bravo", "app.Bravo.Main"), shadowOf(home).getNextStartedActivity().getComponent());
	}
	
	@Test
	public void hiddenAppLeavesTheListUntilHiddenAppsAreShown() {
		start();
		// Row 1 of the same dialog is Hide app.
		listAction("Alpha", 1);
		start();
		assertFalse(listTitles().contains("Alpha"));
		
		// Menu id 3 clears the hidden flags, and after a restart Alpha is listed first again.
		shadowOf(home).clickMenuItem(3);
		start();
		assertTrue(listTitles().startsWith("Alpha,"));
	}
	
	@Test
	public void editModeResizesAndRemovesTiles() {
		start();
		listAction("Alpha", 0);
		listAction("Bravo", 0);
		// Menu id 1 turns edit mode on.
		shadowOf(home).clickMenuItem(1);
		
		grid.onItemLongClick(grid, grid.getChildAt(1), 1, 1);
		choose(0);
		// Bravo went wide with one tile before it, an odd count, so a filler precedes it and
		// another follows.
		assertEquals("Alpha,_,Bravo,_", titles(grid.getAdapter()));
		assertTrue(grid.getChildAt(2).findViewById(R.id.tile).getWidth() > grid.getColumnWidth());
		// Removing Alpha leaves wide Bravo alone, laid out again as Bravo and its filler.
		grid.onItemLongClick(grid, grid.getChildAt(0), 0, 0);
		choose(1);
		assertEquals("Bravo,_", titles(grid.getAdapter()));
	}
	
	@Test
	public void storedAccentColourAndOpacityShowOnTiles() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(Constants.MetroUIPreferences.ACCENT_COLOR, "e51400")
				.putString(Constants.MetroUIPreferences.OPACITY, "50").commit();
		start();
		listAction("Alpha", 0);
		// Opacity 50 gives alpha 50 * 255 / 100 = 127, that is 0x7f, above the accent e51400.
		assertEquals(0x7fe51400, ((ColorDrawable) grid.getChildAt(0).findViewById(R.id.tile).getBackground()).getColor());
	}
	
	@Test
	public void draggedTileMovesToTheDropCellAndGesturesComeBack() {
		start();
		for (String title : new String[] { "Alpha", "Bravo", "Charlie", "Delta" }) {
			listAction(title, 0);
		}
		drag(0, 130, 150);
		// A right-to-left swipe after the drop must flip to the list page, showing that flings
		// work again after the drag.
		touch(MotionEvent.ACTION_DOWN, 250, 400);
		touch(MotionEvent.ACTION_MOVE, 150, 400);
		touch(MotionEvent.ACTION_UP, 50, 400);
		assertEquals(1, ((ViewFlipper) home.findViewById(R.id.flipper)).getDisplayedChild());
		
		start();
		// The new order was saved, so a restart shows Alpha moved to the end.
		assertEquals("Bravo,Charlie,Delta,Alpha", titles(grid.getAdapter()));
	}
	
	@Test
	public void wideTileMovedForwardIntoTheRightColumnGoesOneSlotEarlier() {
		start();
		for (String title : new String[] { "Alpha", "Bravo", "Charlie", "Delta" }) {
			listAction(title, 0);
		}
		shadowOf(home).clickMenuItem(1);
		grid.onItemLongClick(grid, grid.getChildAt(0), 0, 0);
		choose(0);
		// The second click turns edit mode off again before the drag.
		shadowOf(home).clickMenuItem(1);
		
		drag(0, 130, 150);
		assertEquals("Bravo,_,Alpha,_,Charlie,Delta", titles(grid.getAdapter()));
	}
	
	@Test
	public void applicationInfoRules() {
		ApplicationInfo a = app("a", "Alpha", 20), b = app("b", "bravo", 10), c = app("c", "Charlie", 10);
		ArrayList<ApplicationInfo> apps = new ArrayList<ApplicationInfo>(Arrays.asList(a, b, c));
		// Priority comes first, then title ignoring case: bravo comes before Charlie at 10, and
		// Alpha is last at 20.
		apps.sort(new ApplicationInfoComparator());
		assertEquals(Arrays.asList(b, c, a), apps);
		
		ApplicationInfo empty = ApplicationInfo.GetEmptyTile();
		assertEquals(empty, ApplicationInfo.GetEmptyTile());
		assertNotEquals(a, empty);
		assertNotEquals(empty, a);
		// Equality and hash code follow the component, not the title or priority.
		assertEquals(a, app("a", "Other", 0));
		assertEquals(a.hashCode(), app("a", "Other", 0).hashCode());
		ArrayList<ApplicationInfo> mixed = new ArrayList<ApplicationInfo>(Arrays.asList(a, empty, b));
		mixed.sort(new ApplicationInfoComparator());
		// The empty tile sorts after the real apps.
		assertEquals(Arrays.asList(b, a, empty), mixed);
		
		c.bHideApp = true;
		ArrayList<ApplicationInfo> visible = ApplicationInfo.GetVisibleApps(apps);
		visible.get(0).bHideApp = true;
		// GetVisibleApps drops the hidden c and returns copies: hiding its first entry leaves b
		// unhidden.
		assertEquals(Arrays.asList(b, a), visible);
		assertFalse(b.bHideApp);
		
		ApplicationInfo.ResetPriority(apps);
		// Priorities are renumbered in steps of 10 by list position.
		assertEquals(Arrays.asList(10, 20, 30), Arrays.asList(b.priority, c.priority, a.priority));
	}
	
	private static ApplicationInfo app(String name, String title, int priority) {
		ApplicationInfo ai = new ApplicationInfo();
		ai.setActivity(new ComponentName("app", name), 0);
		ai.title = title;
		ai.priority = priority;
		return ai;
	}
}
