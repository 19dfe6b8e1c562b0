/*
 * Completes a gift line started by ChatMessageTask once its remote image arrives. The placeholder
 * character at position is replaced by the loaded bitmap, and the whole builder is posted to
 * mhandler with code 19 and tag "gift". Only onLoadingComplete is overridden, so a failed or
 * cancelled load posts nothing.
 */
package com.ixravel.syrifen.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.ixravel.syrifen.tools.CenteredImageSpan;

class GiftImageListener extends SimpleImageLoadingListener {
    final ChatMessageTask outer;
    final Drawable drawable;
    final SpannableStringBuilder builder;
    final int position;

    GiftImageListener(ChatMessageTask outer, Drawable drawable, SpannableStringBuilder builder, int position) {
        this.outer = outer;
        this.drawable = drawable;
        this.builder = builder;
        this.position = position;
    }
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        SpannableString _sg = new SpannableString("g");
        Drawable _dw = new BitmapDrawable(loadedImage);
        // The bitmap takes half of the placeholder's intrinsic size, not its own; a 100x80
        // placeholder gives a 50x40 image.
        _dw.setBounds(0, 0, drawable.getIntrinsicWidth() / 2,
                drawable.getIntrinsicHeight() / 2);
        _sg.setSpan(new CenteredImageSpan(_dw), 0, 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // position indexes the single "g" placeholder, so replacing position to position+1 swaps
        // only that character and leaves the gift name and count after it.
        builder.replace(position, position + 1, _sg);
        Message msg = new Message();
        Bundle bdl = new Bundle();
        bdl.putString("type", "gift");
        msg.what = 19;
        msg.obj = builder;
        msg.setData(bdl);
        outer.activity.mhandler.sendMessage(msg);
    }
}
