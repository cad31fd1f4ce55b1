/*
 * Recolours bitmap drawables toward a target colour and returns new drawables, drawing into a copy
 * and leaving the source bitmap as it was. One path swaps near-white pixels for the target colour
 * one pixel at a time. The other shifts every pixel through a colour matrix in a single draw.
 */
package talsaro.android.home.metroui.stable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class ImageAdjust {
  private static final int[] FROM_COLOR = {255,255,255};
  private static final int THRESHOLD = 5;

  public static Drawable adjust(Drawable d, int ColorTo) {
	  return adjust(d, 0, 0, 0, 0, ColorTo);
  }
  
  public static Drawable adjustByMatrix(Drawable d, int ColorTo) {
	  if(d == null)
		  return null;
	  
	  // Get the source image's bitmap
	  BitmapDrawable bd = (BitmapDrawable)d;
	  // d must be a BitmapDrawable, or the cast throws.
	  Bitmap sourceBitmap  = bd.getBitmap();
	  
	  Bitmap bitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
	  
	  Canvas c = new Canvas(bitmap);
	  Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
	 
	  ColorMatrix cm = new ColorMatrix();
	  
	  int red, green, blue;
	  
	  red = Color.red(ColorTo) - 255;
	  green = Color.green(ColorTo) - 255; 
	  blue = Color.blue(ColorTo) - 255;
	  
	  // Adds (channel − 255) to each channel and leaves alpha alone, so white becomes ColorTo's
	  // RGB and darker pixels shift down, clamped at 0. For rgb(57,146,255) the offsets are −198,
	  // −109 and 0, and black stays black.
	  float[] mat ={1,0,0,0,red, 0,1,0,0,green, 0,0,1,0,blue, 0,0,0,1,0}; 
	 
	  cm.set(mat); 
	  
	  ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
	  p.setColorFilter(filter);
	 
	  c.drawBitmap(bitmap, 0, 0, p);
	  
	  return new BitmapDrawable(bitmap);
  }
  
  public static Drawable adjust(Drawable d, 
          int XStartOffset, int XEndOffset, int YStartOffset, int YEndOffset, int ColorTo) 
  {
	if(d == null)
		return null;
	
	// Only the start offsets are clamped. The end offsets trim that many pixels off the right and
	// bottom edges.
	if(XStartOffset < 0)
	    XStartOffset = 0;
	if(YStartOffset < 0)
		YStartOffset = 0;
	
	// Get the source image's bitmap
	BitmapDrawable bd = (BitmapDrawable)d;
	Bitmap sourceBitmap  = bd.getBitmap();
	
	// A mutable ARGB_8888 copy is needed because setPixel only works on a mutable bitmap. The
	// match ignores alpha, and the written pixel takes ColorTo's alpha.
	Bitmap bitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
	  
	int XStart, XStop;
	int YStart, YStop;
	int color;
	  XStart = XStartOffset;
	  XStop = bitmap.getWidth() - XEndOffset;
	  
	  YStart = YStartOffset;
	  YStop = bitmap.getHeight() - YEndOffset;
	  
	  for(int x = XStart; x < XStop; x++){
	    for(int y = YStart; y < YStop; y++){
	       color = bitmap.getPixel(x, y);
	       if(match(color))
	         bitmap.setPixel(x, y, ColorTo);
	    }
	  }

	  return new BitmapDrawable(bitmap);
  }

  /**
   * Each of red, green and blue must lie within THRESHOLD − 1 of FROM_COLOR. A channel of 251 to
   * 255 matches and 250 does not.
   */
  private static boolean match(int pixel) {
    return
      Math.abs(Color.red(pixel) - FROM_COLOR[0]) < THRESHOLD &&
      Math.abs(Color.green(pixel) - FROM_COLOR[1]) < THRESHOLD &&
      Math.abs(Color.blue(pixel) - FROM_COLOR[2]) < THRESHOLD;
  }
}
