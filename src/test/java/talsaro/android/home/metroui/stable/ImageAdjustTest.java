/*
 * Checks the two ImageAdjust recolouring methods on one-row bitmaps, read back pixel by pixel.
 */
package talsaro.android.home.metroui.stable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageAdjustTest {
	private static final int NEAR_WHITE = Color.rgb(252, 252, 252);
	
	private static final int GREY = Color.rgb(128, 128, 128);
	
	private static int[] pixels(Drawable d) {
		Bitmap b = ((BitmapDrawable) d).getBitmap();
		int[] p = new int[b.getWidth()];
		b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), 1);
		return p;
	}
	
	private static BitmapDrawable row(int... colors) {
		return new BitmapDrawable(Bitmap.createBitmap(colors, colors.length, 1, Bitmap.Config.ARGB_8888));
	}
	
	@Test
	public void adjustRecoloursNearWhiteOnlyInsideTheWindow() {
		int[] source = { Color.WHITE, NEAR_WHITE, GREY, Color.WHITE, Color.WHITE };
		BitmapDrawable d = row(source);
		
		// Near-white pixels inside the window set by these bounds become red; grey is not near
		// white, and the two end pixels lie outside the window and stay white.
		Drawable adjusted = ImageAdjust.adjust(d, 1, 1, 0, 0, Color.RED);
		
		assertArrayEquals(new int[] { Color.WHITE, Color.RED, GREY, Color.RED, Color.WHITE }, pixels(adjusted));
		// The source bitmap is left unchanged.
		assertArrayEquals(source, pixels(d));
		// A null drawable gives null.
		assertNull(ImageAdjust.adjust(null, Color.RED));
	}
	
	@Test
	public void adjustByMatrixShiftsChannelsTowardsTheColour() {
		Drawable adjusted = ImageAdjust.adjustByMatrix(row(Color.WHITE, GREY), Color.rgb(57, 146, 255));
		
		// Each channel moves by the colour's value minus 255, floored at 0: white becomes the
		// colour itself, and grey 128 gives 128 - 198 = 0 red, 128 - 109 = 19 green and 128 blue.
		assertArrayEquals(new int[] { Color.rgb(57, 146, 255), Color.rgb(0, 19, 128) }, pixels(adjusted));
		assertNull(ImageAdjust.adjustByMatrix(null, Color.RED));
	}
}
