package com.ixravel.syrifen.tools;

import android.graphics.Bitmap;

public class ImageUtils {

	/**
	 * The bitmap scaled down by sampleSize on each side (1 or less keeps it), for a small preview.
	 */
	public static Bitmap processBitmap(Bitmap source, int sampleSize) {
		if (source == null || sampleSize <= 1) {
			return source;
		}
		int width = Math.max(1, source.getWidth() / sampleSize);
		int height = Math.max(1, source.getHeight() / sampleSize);
		return Bitmap.createScaledBitmap(source, width, height, true);
	}
}
