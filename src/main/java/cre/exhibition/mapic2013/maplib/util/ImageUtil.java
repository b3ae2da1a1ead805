package cre.exhibition.mapic2013.maplib.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtil {

	/**
	 * Loads a drawable at its own pixel size, unscaled by the screen density, so map coordinates
	 * stay in the image's pixels.
	 */
	public static Bitmap loadBitmapFromResource(Resources res, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	/**
	 * The ratio that makes a width x height image fit inside maxWidth x maxHeight.
	 */
	public static float sizeFitRatio(int width, int height, int maxWidth, int maxHeight) {
		// 1000 x 500 into 400 x 400 gives min(0.4, 0.8) = 0.4. A width or height of 0 gives
		// Infinity from the float division.
		return Math.min((float) maxWidth / width, (float) maxHeight / height);
	}
}
