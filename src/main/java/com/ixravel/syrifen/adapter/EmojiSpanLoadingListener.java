/*
 * Swaps a one-character placeholder in a chat message's SpannableStringBuilder for an image span
 * once Universal Image Loader finishes. On success the bitmap becomes a drawable that is also
 * stored in DrawableCache under key for reuse. On failure the bundled chat_default_car drawable is
 * used instead. Both paths size the drawable to the owner's carWidth by carHeight before wrapping
 * it.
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
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.tools.DrawableCache;

class EmojiSpanLoadingListener extends SimpleImageLoadingListener {
	final ChatListAdapter2 owner;
	final String key;
	final SpannableStringBuilder builder;
	final int position;

	EmojiSpanLoadingListener(ChatListAdapter2 owner, String key, SpannableStringBuilder builder, int position) {
		this.owner = owner;
		this.key = key;
		this.builder = builder;
		this.position = position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		SpannableString spannableString = new SpannableString("c");
		Drawable d = new BitmapDrawable(loadedImage);
		DrawableCache.drawables.put(this.key, d);
		// Clears any callback so the drawable keeps no reference to a view.
		d.setCallback(null);
		// ImageSpan draws the drawable at its bounds, so without this call it would have zero
		// size.
		d.setBounds(0, 0, this.owner.carWidth, this.owner.carHeight);
		ImageSpan foregroundColorSpan = new ImageSpan(d);
		spannableString.setSpan(foregroundColorSpan, 0, 1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// One character is replaced by one character, so the offsets of other placeholders in the
		// same builder stay valid; position must index an existing character of builder.
		this.builder.replace(this.position, this.position + 1, spannableString);
		this.owner.notifyDataSetChanged();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		SpannableString spannableString = new SpannableString("c");
		// Nothing is put into DrawableCache on this path.
		Drawable d = this.owner.context.getResources().getDrawable(R.drawable.chat_default_car);
		d.setCallback(null);
		d.setBounds(0, 0, this.owner.carWidth, this.owner.carHeight);
		ImageSpan foregroundColorSpan = new ImageSpan(d);
		spannableString.setSpan(foregroundColorSpan, 0, 1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		this.builder.replace(this.position, this.position + 1, spannableString);
	}
}
