/*
 * Listens for one image load. When the bitmap arrives, it caches it as a drawable under the emoji
 * key and sizes it to the adapter's badge size. It then wraps it in a span, swaps that into the
 * shared text in place of one placeholder character and asks the adapter to redraw. A failed load
 * changes nothing, so the placeholder stays.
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

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.ixravel.syrifen.tools.CenteredImageSpan;
import com.ixravel.syrifen.tools.DrawableCache;

class ImageSpanLoader extends SimpleImageLoadingListener {
    final SpannableStringBuilder text;
    final boolean useCircle;
    /**
     * Index of the placeholder, and the builder must still have a character there when the load
     * completes.
     */
    final int offset;
    final String emojiKey;
    final ChatListAdapter2 adapter;

    ImageSpanLoader(ChatListAdapter2 owner, String key, boolean circle, SpannableStringBuilder builder, int start) {
        adapter = owner;
        emojiKey = key;
        useCircle = circle;
        text = builder;
        offset = start;
    }
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // single placeholder character that carries the image span
        SpannableString spanStr = new SpannableString("b");
        Drawable useImage = new BitmapDrawable(loadedImage);
        DrawableCache.drawables.put(emojiKey, useImage);
        useImage.setCallback(null);
        useImage.setBounds(0, 0, adapter.badgeWidth, adapter.badgeHeight);

        Object imgSpan;
        // useCircle picks the vertically centered span; otherwise a plain ImageSpan is used.
        if (useCircle) {
            imgSpan = new CenteredImageSpan(useImage);
        } else {
            imgSpan = new ImageSpan(useImage);
        }
        spanStr.setSpan(imgSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.replace(offset, offset + 1, spanStr);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }


}
