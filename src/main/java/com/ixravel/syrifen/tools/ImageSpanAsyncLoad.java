/*
 * Holds one static LRU cache, shared by all callers, of up to 100 drawables keyed by string.
 */
package com.ixravel.syrifen.tools;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;

public class ImageSpanAsyncLoad {

	public final static LruCache<String , Drawable> drawCache =
		new LruCache<String, Drawable>(100);
	Drawable mDrawable = null;

	Context mContext;
}
