package com.ixravel.syrifen.tools;

import java.util.HashMap;
import java.util.Map;

import android.graphics.drawable.Drawable;

/**
 * Gift, car and emoji images already loaded, by their URL or key, so lists draw them again
 * without loading.
 */
public class DrawableCache {
	public static Map<String, Drawable> drawables = new HashMap<String, Drawable>();
}
