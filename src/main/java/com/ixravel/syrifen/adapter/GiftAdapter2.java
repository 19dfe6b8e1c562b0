/*
 * Fills a fixed page of eight gift cells from a list of LiveGift entries. Slots past the end of
 * the list are still inflated but made invisible, so the grid keeps its shape. Each filled cell
 * shows the icon, name, a price in coin or cash units, a count capped at "99+", an optional
 * promotional tag loaded through GiftTagLoadingListener, and a selected or normal background.
 * Icons load through GiftCacheLoadingListener, which copies each bitmap into DrawableCache.
 * setSelectedGift redraws every cell so the highlight moves.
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

public class GiftAdapter2 extends BaseAdapter {

	List<LiveGift> gifts;

	LayoutInflater inflater;

	boolean showCount;//是否显示数量
	boolean useDiscount;//是否使用折扣价格

	/**
	 * Compared to gifts by id, so another instance with the same id still highlights.
	 */
	public LiveGift selectedGift;

	/**
	 * One listener serves all icon loads, since it holds no per-cell state.
	 */
	private SimpleImageLoadingListener cacheListener = new GiftCacheLoadingListener(
			this);
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;

	public GiftAdapter2(List<LiveGift> gifts, boolean useDiscount,
			boolean showCount, LayoutInflater mInflater) {
		this.gifts = gifts;
		this.useDiscount = useDiscount;
		inflater = mInflater;
		this.showCount = showCount;
		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder()
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY) // 设置图片以如何的编码方式显示
				.cacheInMemory(true).cacheOnDisk(true) // 是否硬盘缓存
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	public void setSelectedGift(LiveGift gift) {
		selectedGift = gift;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Always eight cells whatever the list size: a longer list shows only its first eight, and
		// getItem returns null for empty slots.
		return 8;
	}

	@Override
	public Object getItem(int position) {
		return position < gifts.size() ? gifts.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GiftViewHolder holder;
		if (null == convertView) {
			holder = new GiftViewHolder();
			convertView = inflater.inflate(R.layout.gift_item, null);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.gift_item_iconimg);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.gift_item_name);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.gift_item_price);
			holder.tagView = (TextView) convertView
					.findViewById(R.id.gift_item_countdown);
			holder.countView = (TextView) convertView
					.findViewById(R.id.gift_item_count);
			convertView.setTag(holder);
		} else {
			holder = (GiftViewHolder) convertView.getTag();
		}
		// Set on every bind because recycled cells keep their last visibility.
		if (showCount) {
			holder.countView.setVisibility(View.VISIBLE);
		} else {
			holder.countView.setVisibility(View.GONE);
		}

		if (position < gifts.size()) {
			// Restored because a recycled view may have been an invisible placeholder.
			convertView.setVisibility(View.VISIBLE);
			LiveGift gift = gifts.get(position);
			String url = ApiUrls.giftImageBase + gift.configName + ".png";
			ImageLoader.getInstance().displayImage(url, holder.iconView,
					displayOptions, cacheListener);
			holder.nameView.setText(gift.name);
			// Zero cash means a coin price. Otherwise the cash price is cash times discount
			// divided by ten when discounting is on and the discount is nonzero; e.g. cash 50 and
			// discount 8 give 40.
			if (gift.cash == 0) {
				holder.priceView.setText(gift.coin + "聊豆");
			} else {
				if (useDiscount && gift.discount != 0) {
					holder.priceView.setText(gift.cash * gift.discount / 10
							+ "聊币");
				} else {
					holder.priceView.setText(gift.cash + "聊币");
				}
			}
			// Tag image loads asynchronously and is applied to this holder when it arrives, unless the
			// holder has been bound to another gift by then.
			holder.tagView.setText("");
			// Cleared first so a recycled cell drops the previous gift's tag text and background
			// while the new image loads.
			holder.tagView.setBackgroundResource(0);
			// The gift object itself is the tag, and the listener compares it by reference.
			holder.tagView.setTag(gift);
			// Loads only when tagDesc is non-empty; the URL appends tagPic as is, with no ".png"
			// added.
			if (!TextUtils.isEmpty(gift.tagDesc)) {
				ImageLoader.getInstance().loadImage(
						ApiUrls.giftImageBase + gift.tagPic, displayOptions,
						new GiftTagLoadingListener(this, holder, gift));
			}

			// E.g. num 150 shows "99+" and num 7 shows "7".
			if (gift.num > 99) {
				holder.countView.setText("99+");
			} else {
				holder.countView.setText(gift.num + "");
			}

			// Both branches set the background, so a recycled cell drops a stale highlight.
			if (selectedGift != null && gift.id == selectedGift.id) {
				convertView.findViewById(R.id.gift_item_select)
						.setBackgroundResource(R.drawable.gift_choose_bg);
			} else {
				convertView.findViewById(R.id.gift_item_select)
						.setBackgroundResource(R.drawable.gift_normal_chose_bg);
			}

		} else {
			// 用于占位
			convertView.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

}
