/*
 * Bitmap cache keyed by id that holds each image through a soft reference, so the runtime may
 * reclaim images when memory is low; access order is kept.
 */
package com.ixravel.syrifen.tools;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class MemoryCache {

	private Map<String, SoftReference<Bitmap>> cache = Collections
			.synchronizedMap(new LinkedHashMap<String, SoftReference<Bitmap>>(
					10, 1.5f, true));// Last argument true for LRU ordering

	public Bitmap get(String id) {
		
		if (!cache.containsKey(id))
			return null;
		SoftReference<Bitmap> ref = cache.get(id);

		// Null when the id is absent or when its bitmap has already been reclaimed.
		return ref.get();
	}

	public void put(String id, Bitmap bitmap) {
		cache.put(id, new SoftReference<Bitmap>(bitmap));

	}

	public void clear() {
		cache.clear();
	}

}
