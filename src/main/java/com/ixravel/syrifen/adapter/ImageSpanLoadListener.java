/*
 * Completes a deferred badge icon. When the image loader delivers the bitmap, it is cached under
 * the badge URL, sized to the adapter's placeholder dimensions, wrapped in a span and written over
 * the placeholder character that appendBadgeIcon left in the builder. The adapter is then told to
 * redraw. Since the drawable is now in DrawableCache, later binds for that badge take the cached
 * path instead of loading again.
 */
package com.ixravel.syrifen.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.ixravel.syrifen.tools.CenteredImageSpan;
import com.ixravel.syrifen.tools.DrawableCache;

class ImageSpanLoadListener extends SimpleImageLoadingListener {

	 final boolean useRichSpan;
	 final String cacheKey;
	 final SpannableStringBuilder builder;
	 /**
	  * Offset of the one-character placeholder, taken before that character was appended.
	  */
	 final int placeholderIndex;
	 final ChatMessageAdapter adapter;

	ImageSpanLoadListener(ChatMessageAdapter adapter, String key, boolean useRichSpan,
			SpannableStringBuilder builder, int index) {
		this.adapter = adapter;
		cacheKey = key;
		this.useRichSpan = useRichSpan;
		this.builder = builder;
		placeholderIndex = index;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		SpannableString badge = new SpannableString("b");
		ImageSpan span;
		Drawable drawable = new BitmapDrawable(loadedImage);
		DrawableCache.drawables.put(cacheKey, drawable);
		drawable.setCallback(null);
		drawable.setBounds(0, 0, adapter.placeholderWidth, adapter.placeholderHeight);

		if (useRichSpan) {
			span = new CenteredImageSpan(drawable);
		} else {
			span = new ImageSpan(drawable);
		}
		badge.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// replace the placeholder character with the loaded image
		builder.replace(placeholderIndex, placeholderIndex + 1, badge);
		adapter.notifyDataSetChanged();
	}
}
