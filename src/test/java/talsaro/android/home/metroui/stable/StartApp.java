/*
 * Launches MetroUILicense under Robolectric with a launcher intent and drains the main looper. It
 * then prints each visible text in the window and saves the window as a PNG. If a dialog was shown
 * by then, its title, message and button labels are printed and it is saved too. printTexts walks
 * the view tree depth first, and save draws a view into a bitmap of its own size.
 */
package talsaro.android.home.metroui.stable;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app at its entry, MetroUILicense, as Android does, prints what the screen and its
 * dialog show and writes target/screen.png and target/dialog.png. Run with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity activity = Robolectric.buildActivity(MetroUILicense.class, launch).setup().get();
		// Runs tasks posted to the main looper during setup, so any dialog they open exists before
		// the window and the latest dialog are read.
		shadowOf(Looper.getMainLooper()).idle();
		printTexts("Screen:", activity.getWindow().getDecorView());
		save(activity.getWindow().getDecorView(), "target/screen.png");
		
		// This is null when no dialog was shown, and the cast requires any shown dialog to be an
		// AlertDialog.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		if (dialog != null) {
			System.out.println("Dialog: " + shadowOf(dialog).getTitle());
			System.out.println("  " + shadowOf(dialog).getMessage());
			System.out.println("  [" + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "] ["
					+ dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "]");
			save(dialog.getWindow().getDecorView(), "target/dialog.png");
		}
	}
	
	private static void printTexts(String heading, View view) {
		if (heading != null) {
			System.out.println(heading);
		}
		// A shown TextView is printed and ends the walk on that branch, while a hidden one prints
		// nothing.
		if (view instanceof TextView && view.isShown()) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(null, ((ViewGroup) view).getChildAt(i));
			}
		}
	}
	
	private static void save(View view, String file) throws Exception {
		// The view must already be laid out, because createBitmap throws for a zero width or
		// height.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Wrote " + file);
	}
}
