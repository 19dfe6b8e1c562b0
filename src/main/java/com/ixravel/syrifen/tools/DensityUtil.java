/*
 * Converts density-independent and scaled sizes to whole pixels by multiplying by the display
 * density and rounding; several public names only forward to one another.
 */
package com.ixravel.syrifen.tools;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * dp/sp to pixels and the screen width, from the display metrics. The forms without a Context use
 * the system resources.
 */
public class DensityUtil {

	public static int dpToPx(Context context, float dp) {
		// Example: 10 dp at density 2.75 gives 27.5, which Math.round turns into 28.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	public static int dpToPx(float dp) {
		return systemDpToPx(dp);
	}

	public static int dp2px(float dp) {
		return systemDpToPx(dp);
	}

	public static int dipToPx(Context context, float dp) {
		return dpToPx(context, dp);
	}

	public static int systemDpToPx(float dp) {
		// Takes the system resources' metrics instead of a Context's, so callers need no Context.
		return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
	}

	public static int spToPx(Resources resources, float sp) {
		// scaledDensity includes the user's font size setting, so sp sizes grow with it where dp
		// sizes do not.
		return Math.round(sp * resources.getDisplayMetrics().scaledDensity);
	}

	public static int spToPx(Context context, float sp) {
		return spToPx(context.getResources(), sp);
	}

	public static int getScreenWidth() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	public static int getScreenWidth(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.widthPixels;
	}
}
