/*
 * Fills one page of a gift grid with eight cells, each showing an icon, a name, a price in 聊币 or
 * 聊豆, an optional tag label with a downloaded background, and a left count in package mode. Cells
 * past the end of the list are hidden, and the cell whose id matches selectGift gets the pressed
 * background. loadListener copies each loaded icon into ImageSpanAsyncLoad.drawCache. setDiscount
 * and setSelectedGift change state and then redraw the page.
 */
package com.ixravel.syrifen.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import com.ixravel.syrifen.tools.ImageSpanAsyncLoad;
import com.ixravel.syrifen.tools.NetWorkInfo;

import java.util.List;

public class LiveGiftAdapter extends BaseAdapter {

	/**
	 * The selected gift is matched by id rather than by reference, so a copy with the same id
	 * still shows as selected.
	 */
	public LiveGift selectGift;

	LayoutInflater inflater;

	List<LiveGift> gifts;

	ImageLoader loader;

	DisplayImageOptions options;

	boolean discount;
	
	boolean mIsInPackagePackagePager;

	/**
	 * Is true only while getView is inside its loadImage call, which tells a callback run during
	 * that call apart from one that arrives later.
	 */
	private boolean mBindingLabel;

	public LiveGiftAdapter(List<LiveGift> gift, boolean discount,boolean isInPackagePager,
			LayoutInflater inflater) {

		this.gifts = gift;
		this.discount = discount;
		this.inflater = inflater;
		this.mIsInPackagePackagePager = isInPackagePager ;
		loader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	
	public void setDiscount(boolean discount){
		this.discount = discount;
		notifyDataSetChanged();
	}
	
	public void setSelectedGift(LiveGift gift){
		this.selectGift = gift;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Always eight cells, so every page keeps the same grid shape. getItem returns null and
		// getView hides any cell that has no gift.
		return 8;
	}

	@Override
	public Object getItem(int position) {
		return position < gifts.size() ? gifts.get(position) : null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.gift_pager_grid_item, null);
			viewHolder.iv_icon = (ImageView) convertView
					.findViewById(R.id.icon_live_gift);

			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_gift_name);

			viewHolder.tv_gift = (TextView) convertView
					.findViewById(R.id.tv_gift_price);

			viewHolder.tv_label = (TextView) convertView
					.findViewById(R.id.tv_gift_label);

			viewHolder.tv_gift_count = (TextView) convertView
					.findViewById(R.id.tv_package_count);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		if(mIsInPackagePackagePager){
			viewHolder.tv_gift_count.setVisibility(View.VISIBLE);
		}else{
			viewHolder.tv_gift_count.setVisibility(View.GONE);
		}
		if (position < gifts.size()) {
			// Reset here because a recycled cell may have been made invisible while it held an
			// empty slot.
			convertView.setVisibility(View.VISIBLE);
			final LiveGift gift = gifts.get(position);

			ImageLoader.getInstance().displayImage(
					NetWorkInfo.gift_icon_url + gift.configName+".png", viewHolder.iv_icon, options,
					loadListener);

			viewHolder.tv_name.setText(gift.name);

			if (gift.cash != 0) {
				// Discount is counted in tenths: cash 100 with discount 8 shows 100*8/10 = 80 聊币.
				// A zero discount, or discount turned off, shows the full cash price. A gift with
				// no cash price is priced in coin instead.
				if (discount && gift.discount != 0) {
					viewHolder.tv_gift.setText(gift.cash * gift.discount / 10
							+ "聊币");
				} else {
					viewHolder.tv_gift.setText(gift.cash + "聊币");
				}
			} else {
				viewHolder.tv_gift.setText(gift.coin + "聊豆");
			}

			// The tag picture loads asynchronously. When it arrives, the captured holder gets it
			// as background along with the tag text, then the grid redraws unless it arrived while binding.
			// A picture that arrives after the holder was bound to another gift is ignored.
			viewHolder.tv_label.setTag(gift);
			if (!TextUtils.isEmpty(gift.tagDesc)) {
				final ViewHolder holder = viewHolder;
				// If notifyDataSetChanged were called from a callback that runs inside loadImage,
				// the grid would rebind from within getView and start the load again. The flag
				// lets that case skip the redraw.
				mBindingLabel = true;
				ImageLoader.getInstance().loadImage(
						NetWorkInfo.gift_icon_url + gift.tagPic, options,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								if (holder.tv_label.getTag() != gift) {
									return;
								}
								Drawable drawable = new BitmapDrawable(
										loadedImage);
								holder.tv_label
										.setBackgroundDrawable(drawable);
								holder.tv_label.setText(gift.tagDesc);
								holder.tv_label.setVisibility(View.VISIBLE);
								if (!mBindingLabel) {
									notifyDataSetChanged();
								}
							}
						});
				mBindingLabel = false;
			} else {
				// The holder's tag was still changed to this gift above, so a label load started
				// for the previous gift in this holder is dropped when it arrives.
				viewHolder.tv_label.setVisibility(View.GONE);
			}

			// Counts above 99 are capped to "99+".
			if (gift.leftCount > 99) {
				viewHolder.tv_gift_count.setText("99+");
			} else {
				viewHolder.tv_gift_count.setText(gift.leftCount + "");
			}
			if (selectGift != null && gift.id == selectGift.id) {
				convertView.findViewById(R.id.icon_live_bg).setBackgroundResource(R.drawable.gift_press_bg);
			} else {
				convertView.findViewById(R.id.icon_live_bg).setBackgroundResource(R.drawable.live_gift_selector);
			}

		} else {

			// A slot past the end of the list keeps its place in the grid but shows nothing.
			convertView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/**
	 * Shared by every icon load. It stores each decoded icon under its URI in
	 * ImageSpanAsyncLoad.drawCache, so the drawable can later be looked up by the same URL.
	 */
	private SimpleImageLoadingListener loadListener = new SimpleImageLoadingListener() {
		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			ImageSpanAsyncLoad.drawCache.put(imageUri, new BitmapDrawable(
					loadedImage));
		}
	};

	private static class ViewHolder {
		ImageView iv_icon;
		TextView tv_name;
		TextView tv_gift;
		TextView tv_gift_count;

		TextView tv_label;
	}
	
	public void updateCount(){
		
	}
}
