/*
 * Binds CarInfo entries to store item rows showing an icon, a name and a price line. Each bind
 * removes the car's icon URL from the image loader's disk cache, then displays it with a
 * CarCacheLoadingListener that copies the loaded bitmap into DrawableCache under that URL. The
 * price line depends on typeId: types 4 and 10 show the description in gray with the hua label
 * visible, and every other type shows a red HTML price followed by its per-30-days text.
 */
package com.ixravel.syrifen.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.entity.CarInfo;
import com.ixravel.syrifen.tools.ApiUrls;

import java.util.List;

public class CarAdapter extends BaseAdapter {

	Context context;
	List<CarInfo> cars;
	LayoutInflater inflater;

	DisplayImageOptions displayOptions;

	public CarAdapter(Context context, List<CarInfo> cars,
			LayoutInflater inflater) {
		super();
		this.context = context;
		this.cars = cars;
		this.inflater = inflater;

		// Exact scaling, EXIF rotation, memory and disk caching, and RGB_565, which uses two bytes
		// per pixel instead of four.
		this.displayOptions = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY) // 设置图片以如何的编码方式显示
				.considerExifParams(true).cacheInMemory(true)
				.cacheOnDisk(true) // 是否硬盘缓存
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// No holder is kept, so every bind runs findViewById for each view.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.car_store_item, null);
		}

		CarInfo c = cars.get(position);

		ImageView iconView = (ImageView) convertView
				.findViewById(R.id.car_store_item_icon);

		String imagewUrl = ApiUrls.carImageBase + c.configName + ".png";
		// Runs on every bind, so a disk-cached copy of the icon is never reused for the next bind.
		DiskCacheUtils.removeFromCache(imagewUrl, ImageLoader.getInstance()
				.getDiskCache());
		ImageLoader.getInstance().displayImage(imagewUrl, iconView,
				displayOptions, new CarCacheLoadingListener(this));

		TextView carNameView = (TextView) convertView
				.findViewById(R.id.car_store_item_name);
		carNameView.setText(c.name);

		TextView carPriceView = (TextView) convertView
				.findViewById(R.id.car_store_item_price);
		// Each branch sets text, lines, color and the hua label's visibility, because a recycled
		// row keeps the previous car's settings.
		if (c.typeId == 4 || c.typeId == 10) {
			TextView hua = (TextView) convertView
					.findViewById(R.id.car_store_item_hua);
			hua.setVisibility(View.VISIBLE);
			carPriceView.setText(c.description);
			// Event-type cars get three lines for the description; other cars get one.
			if (c.typeName.equals("活动")) {//如果是活动，显示三行
				carPriceView.setLines(3);
			} else {
				carPriceView.setLines(1);
			}
			carPriceView.setTextColor(context.getResources().getColor(R.color.live_txt_gray));
		}else {
			// E.g. a price of 300 renders "300" in red, followed by the currency-per-30-days text
			// in the default color.
			String carPrice = "<font color='#ed3c61'>" + c.price
					+ "</font>聊币/30天";
			carPriceView.setText(Html.fromHtml(carPrice));
			carPriceView.setTextColor(Color.parseColor("#0c0c0c"));
			convertView.findViewById(R.id.car_store_item_hua).setVisibility(View.GONE);
			carPriceView.setLines(1);
		}

		return convertView;
	}

}
