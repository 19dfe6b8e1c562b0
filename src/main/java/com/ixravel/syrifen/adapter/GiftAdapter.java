/*
 * Renders GiftConfig entries as cells, each with an image and a "name（count）" label. The entry
 * whose count equals selectedCount is drawn as selected, with a pink panel, white text, the
 * image_p picture and uniform count styling. Other entries use the image picture and a highlighted
 * number between the brackets. setSelectedCount stores the new value and calls
 * notifyDataSetChanged, so every cell is rebuilt with the new selection.
 */
package com.ixravel.syrifen.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.entity.GiftConfig;
import com.ixravel.syrifen.tools.ApiUrls;

import java.util.List;

public class GiftAdapter extends BaseAdapter {
	List<GiftConfig> gifts;
	Context context;
	/**
	 * Selection is matched by a gift's count value, not by its position, so configs sharing a
	 * count are all drawn as selected. The value starts at 0.
	 */
	int selectedCount;
	DisplayImageOptions options;
	LayoutInflater inflater;

	public GiftAdapter(Context context, List<GiftConfig> gifts) {
		this.context = context;
		this.gifts = gifts;
		this.inflater = LayoutInflater.from(context);
		// Scales images exactly to the view, caches them in memory and on disk, and decodes to
		// RGB_565, which uses half the bytes per pixel of ARGB_8888.
		options = new DisplayImageOptions.Builder().considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public void setSelectedCount(int selectedCount) {
		this.selectedCount = selectedCount;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return gifts.size();
	}

	@Override
	public Object getItem(int position) {
		return gifts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is ignored, so cells are never
		// recycled.
		convertView = inflater.inflate(R.layout.ns_gift, null);
		View panel = convertView.findViewById(R.id.gift_panel);
		ImageView gift = (ImageView) convertView.findViewById(R.id.gift_img);
		TextView count = (TextView) convertView.findViewById(R.id.gift_count);
		GiftConfig giftConfig = gifts.get(position);
		// Uses full-width brackets. For example, "abc" with count 10 gives "abc（10）" of length 7:
		// the name covers [0,3), "（" is at 3, "10" covers [4,6) and "）" is at 6.
		SpannableString span = new SpannableString(giftConfig.configName + "（"
				+ giftConfig.count + "）");
		// The else branch does not reset the background or text colour, because the view is always
		// freshly inflated.
		if (selectedCount == giftConfig.count) {
			panel.setBackgroundColor(Color.parseColor("#f23c7c"));
			count.setTextColor(Color.WHITE);
			ImageLoader.getInstance().displayImage(
					ApiUrls.GIFT_CONFIG_IMAGE_URL + giftConfig.image_p + ".png", gift, options);
			span.setSpan(new TextAppearanceSpan(context,R.style.GiftNameSpan), 0, giftConfig.configName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// When selected, the whole "（10）" part gets the plain count style.
			span.setSpan(new TextAppearanceSpan(context,R.style.GiftCountSpan), giftConfig.configName.length(), span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			ImageLoader.getInstance().displayImage(
					ApiUrls.GIFT_CONFIG_IMAGE_URL + giftConfig.image + ".png", gift, options);
			span.setSpan(new TextAppearanceSpan(context,R.style.GiftNameSpan), 0, giftConfig.configName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// With the "abc（10）" example, the brackets at [3,4) and [6,7) get the count style and
			// the digits at [4,6) get the highlight style.
			span.setSpan(new TextAppearanceSpan(context,R.style.GiftCountSpan), giftConfig.configName.length(), giftConfig.configName.length()+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			span.setSpan(new TextAppearanceSpan(context,R.style.GiftCountHighLightSpan), giftConfig.configName.length()+1, span.length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			span.setSpan(new TextAppearanceSpan(context,R.style.GiftCountSpan), span.length()-1, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		count.setText(span);
		return convertView;
	}

}
