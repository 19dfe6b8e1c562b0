/*
 * Lists CarInfo items with a remote car image, a name, and either a price per 30 days or, for
 * items not for sale, a description and a not-for-sale mark. Rows are reused without a holder, so
 * each bind looks its views up again and resets the lines, the text colour and the mark in both
 * branches. LoadListener also stores every loaded image in ImageSpanAsyncLoad.drawCache.
 */
package com.ixravel.syrifen.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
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
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.entity.CarInfo;
import com.ixravel.syrifen.tools.ImageSpanAsyncLoad;
import com.ixravel.syrifen.tools.NetWorkInfo;

import java.util.List;

public class MallCarShowAdapter extends BaseAdapter {

	List<CarInfo> cars;

	Context context;

	LayoutInflater inflater;

	DisplayImageOptions options;

	public MallCarShowAdapter(Context context, List<CarInfo> cars,
			LayoutInflater inflater) {
		this.context = context;
		this.cars = cars;
		this.inflater = inflater;
		options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY).considerExifParams(true)
				.cacheOnDisk(true).cacheInMemory(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mall_car_content_item, null);
		}
		CarInfo car = cars.get(position);
		ImageView iv = (ImageView) convertView.findViewById(R.id.iv_car);
		String url=NetWorkInfo.car_icon_url + car.configName+".png";
		// Drops any disk-cached copy before each display, so the picture is fetched again instead
		// of read from disk. The memory cache stays on in options, so a copy already in memory can
		// still be shown.
		DiskCacheUtils.removeFromCache(url, ImageLoader.getInstance().getDiskCache());
		ImageLoader
		.getInstance()
		.displayImage(
				url,
				iv,
				options, new LoadListener());
		
		TextView nameTv = (TextView) convertView.findViewById(R.id.tv_car_name);
		nameTv.setText(car.name);	
		TextView priceTv = (TextView) convertView.findViewById(R.id.tv_car_price);
		// Only types 4 and 10 take this branch; every other type shows a price.
		if(car.typeId==4 || car.typeId==10){
			// 非卖品：显示描述而非价格
			convertView.findViewById(R.id.iv_not_sale).setVisibility(View.VISIBLE);
			priceTv.setText(car.description);
			// Entries whose type name is 活动 get three lines for a longer description; all others
			// are held to one line.
			if(car.typeName.equals("活动")){
				priceTv.setLines(3);
			}else{
				
				priceTv.setLines(1);
			}
			priceTv.setTextColor(context.getResources().getColor(R.color.machi_929292));
		}else{
			// The price sits in an HTML font tag so only the number is coloured, and 聊币/30天
			// follows in the text colour set on the next line.
			priceTv.setText(Html.fromHtml("<font color='#ed3c61'>"+car.price+"</font>"+"聊币/30天"));
			priceTv.setTextColor(Color.parseColor("#0c0c0c"));
			convertView.findViewById(R.id.iv_not_sale).setVisibility(View.GONE);
			priceTv.setLines(1);
		}
		

		return convertView;
	}

	@Override
	public int getCount() {
		return cars.size();
	}

	@Override
	public Object getItem(int position) {
		return cars.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	class LoadListener extends SimpleImageLoadingListener {
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			ImageSpanAsyncLoad.drawCache.put(imageUri, new BitmapDrawable(loadedImage));
		}
	}
}
