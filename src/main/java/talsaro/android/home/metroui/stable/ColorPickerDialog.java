/*
 * Builds a dialog in code with a colour swatch, three seek bars for red, green and blue, and an OK
 * button, stacked vertically in that order. Each bar change repaints the swatch through the
 * dialog's own listener. OK hands the caller's listener the opaque colour built from the three
 * bars and then closes the dialog.
 */
package talsaro.android.home.metroui.stable;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Red, green and blue bars, a swatch showing their colour, and OK, which reports the colour.
 */
public class ColorPickerDialog extends Dialog implements SeekBar.OnSeekBarChangeListener {
	public interface OnColorChangedListener {
		void colorChanged(int color);
	}
	
	private final SeekBar[] mBars = new SeekBar[3];
	
	private final View mSwatch;
	
	public ColorPickerDialog(Context context, final OnColorChangedListener listener, int initialColor) {
		super(context);
		setTitle("Pick a colour");
		
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		mSwatch = new View(context);
		layout.addView(mSwatch, LinearLayout.LayoutParams.MATCH_PARENT, 100);
		
		// The alpha of initialColor is dropped here, and Color.rgb in getColor always yields an
		// opaque colour.
		int[] channels = { Color.red(initialColor), Color.green(initialColor), Color.blue(initialColor) };
		for (int i = 0; i < 3; i++) {
			mBars[i] = new SeekBar(context);
			// A maximum of 255 makes each bar's progress a channel value from 0 to 255.
			mBars[i].setMax(255);
			mBars[i].setProgress(channels[i]);
			mBars[i].setOnSeekBarChangeListener(this);
			layout.addView(mBars[i]);
		}
		// The listener is attached only after setProgress, so no callback has painted the swatch
		// yet; this call paints the initial colour.
		onProgressChanged(null, 0, false);
		
		Button ok = new Button(context);
		ok.setText("OK");
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.colorChanged(getColor());
				dismiss();
			}
		});
		layout.addView(ok);
		setContentView(layout);
	}
	
	private int getColor() {
		return Color.rgb(mBars[0].getProgress(), mBars[1].getProgress(), mBars[2].getProgress());
	}
	
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		mSwatch.setBackgroundColor(getColor());
	}
	
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
