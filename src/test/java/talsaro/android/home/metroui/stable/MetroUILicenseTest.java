/*
 * Tests the licence-check activity in its denied state. It shows the Application Not Licensed
 * dialog and starts nothing until a button is pressed. The buy button then opens the store page,
 * and either button finishes the activity.
 */
package talsaro.android.home.metroui.stable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MetroUILicenseTest {
	private MetroUILicense activity;
	
	private AlertDialog startDenied() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// The check is expected to end denied here, so the dialog should be showing as soon as the
		// looper has run.
		activity = Robolectric.buildActivity(MetroUILicense.class, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Application Not Licensed", shadowOf(dialog).getTitle());
		assertTrue(dialog.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		return dialog;
	}
	
	@Test
	public void buyAppOpensTheMarketPageAndFinishes() {
		startDenied().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// The store's details page is keyed by this app's package name.
		assertEquals("market://details?id=talsaro.android.home.metroui.stable", market.getDataString());
		assertTrue(activity.isFinishing());
	}
	
	@Test
	public void exitFinishes() {
		startDenied().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Exit starts nothing before finishing.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.isFinishing());
	}
}
