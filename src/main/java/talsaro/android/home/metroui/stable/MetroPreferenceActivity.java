/*
 * Shows the launcher's settings screen and limits the opacity and refresh interval fields to
 * digits. An empty accent colour choice opens a colour picker, and the picked colour is written
 * back into the accent list as hex.
 */
package talsaro.android.home.metroui.stable;

import android.graphics.Color;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.text.method.DigitsKeyListener;
import android.widget.EditText;

public class MetroPreferenceActivity extends PreferenceActivity implements ColorPickerDialog.OnColorChangedListener {
	private ColorPickerDialog cpd;
	
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    addPreferencesFromResource(R.xml.metropreferences);
	    cpd = new ColorPickerDialog(this, this, Color.rgb(57, 146, 255));
	    
	    EditTextPreference etp = (EditTextPreference) findPreference(Constants.MetroUIPreferences.OPACITY);
	    EditText myEditText = etp.getEditText();
	    // getInstance(false, false) allows neither a sign nor a decimal point, so only unsigned
	    // whole numbers can be typed.
	    myEditText.setKeyListener(DigitsKeyListener.getInstance(false, false));
	
	    etp = (EditTextPreference)findPreference(Constants.MetroUIPreferences.PEOPLE_REFRESH_INTERVAL);
	    myEditText = etp.getEditText();
	    myEditText.setKeyListener(DigitsKeyListener.getInstance(false, false));
	    
	    ListPreference lp = (ListPreference) findPreference(Constants.MetroUIPreferences.ACCENT_COLOR);
	    lp.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
	    	public boolean onPreferenceChange(Preference preference, Object newValue) {
	    		String newColor = newValue.toString();
	    		// Returning false rejects the empty value and keeps the previous one while the
	    		// picker is open.
	    		if (newColor.equals("")) {
	    			cpd.show();
	    			return false;
	    		} else {
	    			return true;
	    		}
	    	}
	    });
	}
	
	@Override
	public void colorChanged(int color) {
		ListPreference lp = (ListPreference) findPreference(Constants.MetroUIPreferences.ACCENT_COLOR);
		
		// Pads each channel to two hex digits. rgb(5, 146, 255) gives 05, 92 and ff, stored as
		// 0592ff in lowercase with no leading #.
		String r = Integer.toHexString(Color.red(color));
		String g = Integer.toHexString(Color.green(color));
		String b = Integer.toHexString(Color.blue(color));
		
		if (r.length() < 2)
			r = "0" + r;
		if (g.length() < 2)
			g = "0" + g;
		if (b.length() < 2)
			b = "0" + b;
		
		lp.setValue(r + g + b);
	}
}
