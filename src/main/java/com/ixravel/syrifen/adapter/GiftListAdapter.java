/*
 * Binds a list of LiveGift entries to gift cells, inflating either the compact or the normal cell
 * layout according to the flag fixed at construction. Each icon is loaded from
 * ApiUrls.GIFT_IMAGE_URL plus the gift's configName and ".png", and GiftImageCacheListener copies
 * the result into DrawableCache. The tag badge is loaded separately and filled in by
 * GiftTagImageListener. The public selectedGift field decides which cell shows its selector as
 * selected on the next bind.
 */
package com.ixravel.syrifen.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.entity.LiveGift;
import com.ixravel.syrifen.tools.ApiUrls;

import java.util.List;

public class GiftListAdapter extends BaseAdapter {
	List<LiveGift> gifts;
	boolean useDiscount;
	boolean showPrice;
	LayoutInflater layoutInflater;
	private SimpleImageLoadingListener imageLoadingListener;
	private boolean compact = false;
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	public LiveGift selectedGift;

	public GiftListAdapter(List<LiveGift> gifts, boolean useDiscount,
			boolean showPrice, LayoutInflater layoutInflater, boolean compact) {
		super();
		this.imageLoadingListener = new GiftImageCacheListener(this);
		this.gifts = gifts;
		this.useDiscount = useDiscount;
		this.layoutInflater = layoutInflater;
		this.showPrice = showPrice;
		this.imageLoader = ImageLoader.getInstance();
		// RGB_565 stores no alpha channel, so transparent pixels in the icon and tag images lose
		// their transparency.
		this.displayOptions = new DisplayImageOptions.Builder()
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		this.compact = compact;		
	}

	@Override
	public int getCount() {
		return this.gifts.size();
	}

	@Override
	public Object getItem(int position) {
		if (position < this.gifts.size()) {
			return this.gifts.get(position);
		}

		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GiftViewHolder2 holder;
		View actual;

		if (convertView == null) {
			holder = new GiftViewHolder2();
			convertView = this.compact ? this.layoutInflater.inflate(
					R.layout.normal_gift_item_compact, null)
					: this.layoutInflater.inflate(R.layout.normal_gift_item,
							null);
			holder.icon = (ImageView) convertView.findViewById(R.id.gift_icon);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.gift_title);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.gift_price);
			holder.tagView = (TextView) convertView.findViewById(R.id.label);
			holder.countView = (TextView) convertView.findViewById(R.id.count);
			holder.selector = convertView.findViewById(R.id.gift_selector);
			convertView.setTag(holder);
		} else {
			holder = (GiftViewHolder2) convertView.getTag();
		}

		if (position < this.gifts.size()) {
			actual = convertView;
			LiveGift g = this.gifts.get(position);
			imageLoader.displayImage(ApiUrls.GIFT_IMAGE_URL+g.configName+".png",
					holder.icon, displayOptions, imageLoadingListener);

			holder.nameView.setText(g.name);

			// A nonzero cash price is shown with the suffix "聊币", discounted when enabled;
			// otherwise the coin price is shown with the suffix "聊豆".
			if (g.cash != 0) {
				if (this.useDiscount && g.discount != 0) {
					// discount counts in tenths: cash 100 with discount 8 gives 100 * 8 / 10 = 80,
					// and a discount of 0 keeps the full price.
					holder.priceView.setText(g.cash * g.discount / 10 + "聊币");
				} else {
					holder.priceView.setText(g.cash + "聊币");
				}
			} else {
				holder.priceView.setText(g.coin + "聊豆");
			}

			// The tag view is filled later by the listener, and only when tagDesc is non-empty
			// and the row still shows this gift.
			holder.tagView.setTag(g);
			if (!TextUtils.isEmpty(g.tagDesc)) {
				holder.tagView.setVisibility(View.VISIBLE);
				this.imageLoader.loadImage(ApiUrls.GIFT_IMAGE_URL+g.tagPic, displayOptions,
						new GiftTagImageListener(this, holder, g));
			} else {
				holder.tagView.setVisibility(View.GONE);
			}

			// num 0 hides the badge; num 150 sets "99+" on the badge.
			if (g.num > 0) {
				holder.countView.setVisibility(View.VISIBLE);
			} else {
				holder.countView.setVisibility(View.GONE);
			}

			if (g.num > 99) {
				holder.countView.setText("99+");
			} else {
				holder.countView.setText(g.num + "");
			}

			// Gifts match by id, so a different LiveGift object with the same id still shows as
			// selected; a null selectedGift clears every selector.
			if (this.selectedGift != null && g.id == this.selectedGift.id) {
				holder.selector.setSelected(true);
			} else {
				holder.selector.setSelected(false);
			}

		} else {
			// Positions at or past the end of gifts return the recycled cell hidden instead of
			// throwing.
			actual = convertView;
			actual.setVisibility(View.INVISIBLE);
		}

		return actual;
	}
}
