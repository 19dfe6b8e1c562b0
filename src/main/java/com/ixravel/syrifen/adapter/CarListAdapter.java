/*
 * Backs the car list: each row shows a car image, name and expiry date, plus buttons whose
 * visibility follows the car's status, whether it has expired and whether its type id is above 3.
 * The adapter owns the car list and selectedIndex, and the listener and response classes in this
 * package read and change both. Renewing runs from PurchaseClickListener to showBuyOptions, which
 * parses the car's buy configs, then showPurchaseDialog with a PurchaseDurationAdapter, then
 * ConfirmClickListener and sendRenewRequest, whose reply goes to RenewResponseHandler.
 */
package com.ixravel.syrifen.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.entity.CarInfo;
import com.ixravel.syrifen.config.LiveRoomState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarListAdapter extends BaseAdapter {

	Context context;
	/**
	 * The response handlers write status and itemExpireTime into these entries directly, then call
	 * notifyDataSetChanged.
	 */
	List<CarInfo> cars;
	LayoutInflater inflater;
	String sessionUrl;
	/**
	 * Price label of the purchase dialog last opened; null until showPurchaseDialog runs, and
	 * rewritten by PurchaseDurationClickListener when another duration is tapped.
	 */
	TextView priceText;
	com.ixravel.syrifen.tools.DialogFactory dialogHelper;
	/**
	 * Position of the car whose status is 1, or -1 when there is none.
	 */
	int selectedIndex = -1;
	DisplayImageOptions imageOptions;
	private DisplayImageOptions dialogImageOptions;

	public CarListAdapter(Context context, List<CarInfo> cars) {
		this.context = context;
		this.cars = cars;
		this.inflater = LayoutInflater.from(context);
		dialogHelper = new com.ixravel.syrifen.tools.DialogFactory(context);
		this.sessionUrl = com.ixravel.syrifen.tools.ApiUrls.baseUrl + "?PHPSESSID="
				+ LiveRoomState.streamName;
		// If several entries have status 1 the last one wins, e.g. statuses [0, 1, 1] give
		// selectedIndex 2.
		for (int i = 0; i < cars.size(); i++) {
			if (cars.get(i).status == 1) {
				selectedIndex = i;
			}
		}
		// List images show the default car drawable while loading, on failure or for an empty URI;
		// RGB_565 uses two bytes per pixel.
		this.imageOptions = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY).considerExifParams(true)
				.showImageForEmptyUri(R.drawable.car_default)
				.showImageOnFail(R.drawable.car_default)
				.showImageOnLoading(R.drawable.car_default).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		this.dialogImageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_userimage)
				.showImageOnFail(R.drawable.default_userimage)
				.showImageOnLoading(R.drawable.default_userimage)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		CarViewHolder holder = null;
		final CarInfo car = cars.get(position);
		if (convertView == null) {
			holder = new CarViewHolder();
			convertView = inflater.inflate(R.layout.cars_item, null);
			holder.statusIcon = (ImageView) convertView
					.findViewById(R.id.status_img);
			holder.expiredIcon = (ImageView) convertView
					.findViewById(R.id.expire_img);
			holder.carImage = (ImageView) convertView
					.findViewById(R.id.item_car);
			holder.carNameView = (TextView) convertView
					.findViewById(R.id.item_title);
			holder.expireView = (TextView) convertView
					.findViewById(R.id.item_state);
			holder.purchaseButton = (Button) convertView
					.findViewById(R.id.item_buy);
			holder.renewButton = (Button) convertView
					.findViewById(R.id.item_renew);
			holder.activateButton = (Button) convertView
					.findViewById(R.id.item_activate);

			convertView.setTag(holder);
		} else {
			holder = (CarViewHolder) convertView.getTag();
		}

		// Long.parseLong throws NumberFormatException if itemExpireTime is null or not numeric.
		holder.expireView
				.setText("有效期至"
						+ com.ixravel.syrifen.tools.LiveHelper.formatDateCn(Long.parseLong(car.itemExpireTime)));
		// Reset here because the expired branch below sets this view INVISIBLE, and a recycled row
		// would otherwise stay hidden.
		holder.expireView.setVisibility(View.VISIBLE);
		// Active car: the status icon shows and the purchase button hides; a premium car gets the
		// activate button in place of renew.
		if (car.status == 1) {
			holder.statusIcon.setVisibility(View.VISIBLE);
			holder.purchaseButton.setVisibility(View.GONE);
			holder.expiredIcon.setVisibility(View.GONE);
			if (isPremium(car)) {
				holder.renewButton.setVisibility(View.GONE);
				holder.activateButton.setVisibility(View.VISIBLE);
			} else {
				holder.renewButton.setVisibility(View.VISIBLE);
				holder.activateButton.setVisibility(View.GONE);
			}
		} else {
			holder.statusIcon.setVisibility(View.GONE);
			holder.activateButton.setVisibility(View.GONE);
			// Example: an itemExpireTime of "1000" is compared as 1,000,000 ms. An expired car
			// hides its date and purchase button and shows the expired icon; an expired premium
			// car gets the activate button back.
			long time = System.currentTimeMillis();
			// the expiry time is stored in seconds
			if (time > Long.parseLong(car.itemExpireTime) * 1000) {
				holder.expiredIcon.setVisibility(View.VISIBLE);
				holder.expireView.setVisibility(View.INVISIBLE);
				holder.purchaseButton.setVisibility(View.GONE);
				if (isPremium(car)) {
					holder.activateButton.setVisibility(View.VISIBLE);
				}
			} else {
				holder.expiredIcon.setVisibility(View.GONE);
				holder.purchaseButton.setVisibility(View.VISIBLE);
			}

			if (isPremium(car)) {
				holder.renewButton.setVisibility(View.GONE);
			} else {
				holder.renewButton.setVisibility(View.VISIBLE);
			}
		}
		// The image URL is carImageUrl followed by configName and ".png"; PurchaseClickListener
		// builds the same URL.
		ImageLoader.getInstance().displayImage(com.ixravel.syrifen.tools.ApiUrls.carImageUrl+car.configName+".png", holder.carImage, imageOptions);
		holder.carNameView.setText(car.carName);
		// Fresh listeners on every call bind a recycled row to the car and position it now shows,
		// not the one it was first created for.
		holder.renewButton.setOnClickListener(new PurchaseClickListener(this,
				holder.expireView, car, position));
		holder.purchaseButton.setOnClickListener(new ActivateClickListener(this,
				 car, position));
		return convertView;
	}

	/**
	 * buyConfigs is read as a JSON object whose keys are numeric strings and whose values are
	 * option arrays; a null, empty or "null" value shows nothing.
	 */
	void showBuyOptions(CarInfo car, String url, int position) {
		List<JSONArray> list = new ArrayList<JSONArray>();
		String buyOptions = car.buyConfigs;
		if (buyOptions == null || buyOptions.equals("")
				|| buyOptions.equals("null")) {
			return;
		}

		try {
			JSONObject object = new JSONObject(buyOptions);
			JSONArray names = object.names();
			int count = names == null ? 0 : names.length();
			// order the option keys numerically
			for (int i = 0; i < count - 1; i++) {
				// Exchange sort: getInt parses each key string and swapped keys are written back
				// as strings, e.g. keys "30", "7", "90" become "7", "30", "90"; a null names()
				// gave a count of 0 and skips this.
				for (int j = i + 1; j < count; j++) {
					if (names.getInt(i) > names.getInt(j)) {
						int tmp = names.getInt(i);
						names.put(i, names.getInt(j) + "");
						names.put(j, tmp + "");
					}
				}
			}
			// A JSONException anywhere above goes to the catch, keeping only arrays already added;
			// an empty list opens no dialog.
			for (int i = 0; i < count; i++) {
				list.add(object.getJSONArray(names.getString(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String name = car.carName;
		if (!list.isEmpty()) {
			// The car's itemId fills the first parameter and the image URL the third, whatever
			// their names say; the id reaches sendRenewRequest through ConfirmClickListener.
			showPurchaseDialog(car.itemId, list, url, name, position);
		}
	}

	/**
	 * Each option array holds days at index 0, price at index 1 and buy time at index 2.
	 * list.get(0) relies on the caller passing a non-empty list, and the first price is shown
	 * because the first option starts checked.
	 */
	private void showPurchaseDialog(final String url,
			final List<JSONArray> list, String imageId, String name,
			final int position) {

		final Dialog dialog;
		dialog = dialogHelper.createBottomLeftDialog();
		ImageView imageView = (ImageView) dialog.findViewById(R.id.item_img);
		ImageLoader.getInstance().displayImage(imageId, imageView, dialogImageOptions);
		TextView textView = (TextView) dialog.findViewById(R.id.item_name);
		textView.setText(Html.fromHtml("购买<font color='#E92D6F'>" + name + "</font>"));

		GridView gridView = (GridView) dialog.findViewById(R.id.duration_list);
		final PurchaseDurationAdapter adapter = new PurchaseDurationAdapter(this, list);
		gridView.setAdapter(adapter);
		priceText = (TextView) dialog.findViewById(R.id.item_cost);
		try {
			priceText.setText(Html.fromHtml("<font color='#E92D6F'>"
					+ list.get(0).getString(1) + "</font>聊币"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Button confirmButton = (Button) dialog.findViewById(R.id.confirm);
		confirmButton.setOnClickListener(new ConfirmClickListener(this, dialog, adapter, url, list, position));
	}

	/**
	 * Posts a purchase for carId with the chosen buyTime and empty receiveUid and smsCode;
	 * RenewResponseHandler dismisses the non-cancelable loading dialog.
	 */
	void sendRenewRequest(String carId, int buyTime, final int position) {
		final com.syrifen.view.LoadingDialog loadingDialog = new com.syrifen.view.LoadingDialog(
				context, R.style.dialog);
		loadingDialog.setCancelable(false);
		loadingDialog.show();
		String path = com.ixravel.syrifen.tools.ApiUrls.carBuyUrl + "?PHPSESSID="
				+ LiveRoomState.streamName;
		RequestParams params = new RequestParams();
		params.put("carId", carId);
		params.put("buyTime", buyTime);
		params.put("receiveUid", "");
		params.put("smsCode", "");
		com.ixravel.syrifen.tools.HttpUtils.postJson(path, params,
				new RenewResponseHandler(this, loadingDialog, position));
	}

	/**
	 * Type ids above 3 count as premium: 4 is premium, 3 is not.
	 */
	private boolean isPremium(CarInfo car) {
		if (car.carTypeId > 3) {
			return true;
		}
		return false;
	}

}
