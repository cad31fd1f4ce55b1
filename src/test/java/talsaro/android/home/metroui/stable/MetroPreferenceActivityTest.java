/*
 * Opens the settings screen from Home's menu and checks two things. Choosing a custom accent
 * stores the colour picker's colour as hex. The opacity field accepts digits only.
 */
package talsaro.android.home.metroui.stable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MetroPreferenceActivityTest {
	private MetroPreferenceActivity settings;
	
	@Before
	public void startFromHomeMenu() {
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		// Menu id 4 is Settings; the intent it starts is used to build the settings activity.
		shadowOf(home).clickMenuItem(4);
		settings = Robolectric.buildActivity(MetroPreferenceActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}
	
	@Test
	public void customAccentOpensThePickerAndStoresItsColour() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
		ListPreference accent = (ListPreference) settings.findPreference(Constants.MetroUIPreferences.ACCENT_COLOR);
		// performClick opens the list preference's dialog once the looper runs.
		accent.performClick(settings.getPreferenceScreen());
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
		// Row 5 of the accent list stores 3992ff and, as the next lines check, also opens the
		// colour picker.
		list.getListView().performItemClick(null, 5, 5);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("3992ff", prefs.getString(Constants.MetroUIPreferences.ACCENT_COLOR, null));
		
		Dialog picker = ShadowDialog.getLatestDialog();
		assertTrue(picker instanceof ColorPickerDialog && picker.isShowing());
		// Content child 0 is the picker's vertical layout: swatch, red, green and blue bars, then
		// OK.
		ViewGroup layout = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		((SeekBar) layout.getChildAt(1)).setProgress(5);
		((SeekBar) layout.getChildAt(2)).setProgress(200);
		((SeekBar) layout.getChildAt(3)).setProgress(16);
		// OK reports 5, 200 and 16, which are stored as the lowercase six-digit hex 05, c8 and 10.
		layout.getChildAt(4).performClick();
		assertEquals("05c810", prefs.getString(Constants.MetroUIPreferences.ACCENT_COLOR, null));
		// OK also dismisses the picker.
		assertFalse(picker.isShowing());
	}
	
	@Test
	public void opacityTakesDigitsOnly() {
		EditText opacity = ((EditTextPreference) settings.findPreference(Constants.MetroUIPreferences.OPACITY)).getEditText();
		opacity.setText("");
		// The 7 and the 5 are kept; the letter and the minus sign are rejected.
		for (int key : new int[] { KeyEvent.KEYCODE_7, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_MINUS, KeyEvent.KEYCODE_5 }) {
			opacity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
		}
		assertEquals("75", opacity.getText().toString());
	}
}
