/*
 * Shows the user's cars in a grid and drives two server actions from each cell: making a car the
 * one in use, and buying more time for it. The index of the in-use car (status 1) is kept in
 * selected; the constructor sets it, and successful use or buy replies move it, resetting the
 * previous car's status so the grid redraws with the new one marked. A renew tap goes from
 * BuyClickListener to displayBuyCarDialog, which turns buyConfigs into a sorted list of options,
 * then to buyCarDialog, where RenewAdapter picks one and rewrites the shared price text, and
 * finally to buyCar, which posts the purchase and writes the new expiry back into the list.
 */
package com.ixravel.syrifen.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.db.AppData;
import com.ixravel.syrifen.entity.CarInfo;
import com.ixravel.syrifen.tools.DialogFactory;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.MyToast;
import com.ixravel.syrifen.tools.NetWorkInfo;
import com.ixravel.syrifen.tools.ParamsAndToastTools;
import com.ixravel.syrifen.tools.LiveHelper;
import com.ixravel.syrifen.tools.TimeFormatter;
import com.syrifen.view.LoadingDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCarGridAdapter extends BaseAdapter {

	List<CarInfo> cars;
	Context context;
	LayoutInflater inflater;
	DialogFactory dialogTools;
	/**
	 * Index into cars of the car with status 1, or -1 when none is in use; the use-button handler
	 * and buyCar read it to reset the old car's status before moving it.
	 */
	int selected=-1;
	/**
	 * Display options for the car image in each grid cell; mall_car_bg covers loading, failure and
	 * empty URIs, and RGB_565 uses two bytes per pixel instead of four.
	 */
	DisplayImageOptions options;
	
	/**
	 * Display options for the icon in the buy dialog, with a different placeholder from the grid's
	 * options.
	 */
	private DisplayImageOptions builder;
	/**
	 * Assigned by buyCarDialog each time a dialog is built and written by RenewAdapter clicks, so
	 * it points at the price view of the most recently opened dialog.
	 */
	private TextView textv_buycar_price; // 展示最后的聊币数
	
	String car_buy_url;
	
	public MyCarGridAdapter(Context context, List<CarInfo> cars) {
		this.context = context;
		this.cars = cars;
		inflater = LayoutInflater.from(context);
		dialogTools = new DialogFactory(context);
		car_buy_url = NetWorkInfo.buy_car_url + "?PHPSESSID=" + AppData.sessionID;
		
		// A full scan with no break, so if several cars report status 1 the last one becomes
		// selected.
		for(int i=0;i<cars.size();i++){
			if(cars.get(i).status==1){
				selected = i;
			}
		}
		options = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.EXACTLY)
		.considerExifParams(true).showImageForEmptyUri(R.drawable.mall_car_bg)
		.showImageOnFail(R.drawable.mall_car_bg)
		.showImageOnLoading(R.drawable.mall_car_bg).cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		builder= new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.wpdedaoju_zanwuxianshi)
		.showImageOnFail(R.drawable.wpdedaoju_zanwuxianshi)
		.showImageOnLoading(R.drawable.wpdedaoju_zanwuxianshi)
		.considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY)
		.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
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
		final CarInfo car = cars.get(position);
		final viewHolder vh;
		// Row views are inflated once and their child views cached in the tag; a recycled row
		// reuses the holder, so every visibility below must be set on each bind.
		if(convertView==null){
			vh = new viewHolder();
			convertView = inflater.inflate(R.layout.my_car_grid_item, null);
			vh.iv_using = (ImageView) convertView.findViewById(R.id.iv_using);
			vh.iv_overdue = (ImageView) convertView.findViewById(R.id.iv_overdue);
			vh.iv_car = (ImageView) convertView.findViewById(R.id.iv_car);
			vh.tv_name = (TextView) convertView.findViewById(R.id.tv_car_name);
			vh.tv_date = (TextView) convertView.findViewById(R.id.tv_car_date);
			vh.btn_use = (Button) convertView.findViewById(R.id.btn_use);
			vh.btn_renew = (Button) convertView.findViewById(R.id.btn_renew_car);
			vh.btn_nosale = (Button) convertView.findViewById(R.id.btn_no_sale);
			convertView.setTag(vh);
		}else{
			vh = (viewHolder) convertView.getTag();
		}
		// itemExpireTime must be a numeric string of seconds (see the ×1000 in the overdue test);
		// Long.parseLong throws NumberFormatException on anything else, null included.
		vh.tv_date.setText("有效期至"+LiveHelper.formatDateCn(Long.parseLong(car.itemExpireTime)));
		vh.tv_date.setVisibility(View.VISIBLE);
		// The in-use car never shows the use button or the overdue mark; only renew or no-sale,
		// depending on carTypeId.
		if(car.status==1){
			vh.iv_using.setVisibility(View.VISIBLE);
			vh.btn_use.setVisibility(View.GONE);
			vh.iv_overdue.setVisibility(View.GONE);
			if(isNosale(car)){
				vh.btn_renew.setVisibility(View.GONE);
				vh.btn_nosale.setVisibility(View.VISIBLE);
			}else{
				vh.btn_renew.setVisibility(View.VISIBLE);
				vh.btn_nosale.setVisibility(View.GONE);
			}
		}else{
			vh.iv_using.setVisibility(View.GONE);
			vh.btn_nosale.setVisibility(View.GONE);
			// Seconds are scaled to milliseconds before comparing: itemExpireTime "100" means
			// 100000 ms since the epoch, so any current time is past it.
			boolean overdue = System.currentTimeMillis()>Long.parseLong(car.itemExpireTime)*1000;
			if(overdue){
				vh.iv_overdue.setVisibility(View.VISIBLE);
				// INVISIBLE rather than GONE keeps the date's space in the layout when the overdue
				// mark replaces it.
				vh.tv_date.setVisibility(View.INVISIBLE);
				vh.btn_use.setVisibility(View.GONE);
				// Among cars not in use, only overdue ones show the no-sale button; a car that is
				// not overdue leaves it GONE from the line above.
				if(isNosale(car)){
					vh.btn_nosale.setVisibility(View.VISIBLE);
				}
			}else{
				vh.iv_overdue.setVisibility(View.GONE);
				vh.btn_use.setVisibility(View.VISIBLE);
			}
			// Renew is shown for every car not in use unless isNosale holds, overdue or not.
			if(isNosale(car)){
				vh.btn_renew.setVisibility(View.GONE);
			}else{
				vh.btn_renew.setVisibility(View.VISIBLE);
			}
		}
		ImageLoader.getInstance().displayImage(NetWorkInfo.car_icon_url+car.configName+".png", vh.iv_car, options);
		vh.tv_name.setText(car.carName);
		
		// A new listener on each bind, because a recycled row may now show a different car and
		// position.
		vh.btn_renew.setOnClickListener(new BuyClickListener(vh.tv_date,car,position));
		final int p = position;
		vh.btn_use.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final LoadingDialog dialog = new LoadingDialog(context, R.style.load_dialog);
				dialog.setCancelable(false);
				dialog.show();
				RequestParams params = new RequestParams();
				params.put("status", "1");
				params.put("carId", car.itemId);
				// The session id goes in the query string; the body asks the server to set this
				// car's status to 1.
				HttpUtils.postJson(NetWorkInfo.change_car_url+"?PHPSESSID="+AppData.sessionID, params, new JsonHttpResponseHandler(){
					
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							int code = response.getInt("code");
							dialog.dismiss();
							// On success the new car is marked first, the old selected one reset,
							// and the grid refreshed; selected then takes this position for the
							// next switch.
							if(code==0){
								car.status=1;
								if(selected!=-1){
									cars.get(selected).status=0;
								}
								notifyDataSetChanged();
								selected=p;
							}else{
								// Any nonzero code shows the server's info text; the grid is left
								// unchanged.
								new ParamsAndToastTools().toastMsg(context, response.getString("info"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						dialog.dismiss();
						new MyToast(context, context.getString(R.string.network_fail)).show();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// Failures with a text body are routed to the JSON overload, so both kinds
						// dismiss the dialog and show the same network toast.
						onFailure(statusCode, headers, throwable, (JSONObject) null);
					}
				});
			}
		});
		
		return convertView;
	}
	
	/**
	 * Reads roomcar/<config>.png from the app's assets; returns null when the asset cannot be
	 * opened, since the IOException is only printed.
	 */
	public Bitmap getCarIcon(String config){
		Bitmap bitmap = null;
		try {
			InputStream is = context.getAssets().open("roomcar/"+config+".png");
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	private boolean isNosale(CarInfo car){
		// Types above 3 cannot be renewed: carTypeId 4 shows the no-sale button, 3 shows renew.
		return car.carTypeId>3;
	}
	//显示购买车弹出框
	private void displayBuyCarDialog(CarInfo carInfo,String imageVipIcon,int position) {

		//准备好数据
		List<JSONArray> listJsonArray = new ArrayList<>();
		JSONObject buyConfigJsonObject;
		JSONArray arr;
		JSONArray jsonArray;
		String buyConfig = carInfo.buyConfigs;
		// An empty buyConfigs or the literal text "null" opens no dialog at all.
		if (buyConfig != null&&!buyConfig.equals("")&&!buyConfig.equals("null")) {
			try {
				buyConfigJsonObject = new JSONObject(buyConfig);
				arr = buyConfigJsonObject.names();
				// names() returns null for an object with no keys, which size 0 turns into an
				// empty list and no dialog.
				int size = arr == null ? 0 : arr.length();
				// Exchange sort of the keys by numeric value, so keys "30", "7", "90" end up in
				// the order 7, 30, 90; keys that are not numbers make getInt throw and end the
				// parse.
				for (int i = 0; i < size; i++) {
					for (int j = i + 1; j < size; j++) {
						if (arr.getInt(i) > arr.getInt(j)) {
							int temp = arr.getInt(i);
							// Values are written back as strings; getInt still reads them, because
							// JSONArray parses numeric strings.
							arr.put(i, arr.getInt(j) + "");
							arr.put(j,  temp + "");
						}
					}
				}
				// Collects each key's array in sorted key order; each array holds days at index 0,
				// price at 1 and the buy type sent to the server at 2.
				for(int i=0;i<size;i++){
					String key = arr.getString(i);
					jsonArray = buyConfigJsonObject.getJSONArray(key);
					listJsonArray.add(jsonArray);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			String carName = carInfo.carName;
			// After a parse error, the dialog still opens with the options read before the error,
			// provided at least one option was read.
			if (!listJsonArray.isEmpty()) {
				buyCarDialog(carInfo.itemId,listJsonArray, imageVipIcon, carName,position);
			}
		}
	}

	/**
	 *展示列表dialog
     */
	private void buyCarDialog(final String carId,final List<JSONArray> listJsonArray,String imageVipIcon,String vipName,final int position) {

		final Dialog dialog = dialogTools.createBottomLeftDialog();

		ImageView imgv_icon = (ImageView) dialog.findViewById(R.id.imgv_icon);
		ImageLoader.getInstance().displayImage(imageVipIcon, imgv_icon, builder);

		//设置名字
		TextView textv_icon_name = (TextView) dialog.findViewById(R.id.textv_icon_name);
		// The car's name is wrapped in an HTML font tag so it renders in the accent colour after
		// the "buy" prefix.
		textv_icon_name.setText(Html.fromHtml("购买"+"<font color='#E92D6F'>"+vipName+"</font>"));



		GridView gridv_renew_price = (GridView) dialog.findViewById(R.id.gridv_renew_price);
		final RenewAdapter renewAdapter = new RenewAdapter(listJsonArray);
		gridv_renew_price.setAdapter(renewAdapter);

		// Stored in the field so RenewAdapter's click handler can update the same view.
		textv_buycar_price = (TextView) dialog.findViewById(R.id.textv_renew_price);

		try {
			// The first option's price is shown at start, matching RenewAdapter's initial
			// checkIndex of 0 and its first entry checked.
			textv_buycar_price.setText(Html.fromHtml("<font color='#E92D6F'>"+listJsonArray.get(0).getString(1)+"</font>聊币"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Button btn_renew_buy = (Button) dialog.findViewById(R.id.btn_renew_buy);
		btn_renew_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request; buyCar shows its own loading dialog.
                dialog.dismiss();

                try {
                    //按选中的时长购买
                    int checkIndex = renewAdapter.getCheckIndex();
                    final JSONArray jsonArray = listJsonArray.get(checkIndex);
                    // Index 2 of the chosen option becomes buyTime in the request; index 0 (days)
                    // and 1 (price) are only displayed.
                    int type = jsonArray.getInt(2);
                    buyCar(carId, type,position);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
	}
	
	//购买车的请求
	private void buyCar(final String carId,final int type,final int position) {
		final LoadingDialog loadDialog = new LoadingDialog(context, R.style.load_dialog);
		loadDialog.setCancelable(false);
		loadDialog.show();
		String url = NetWorkInfo.buy_car_url + "?PHPSESSID=" + AppData.sessionID;

		RequestParams params = new RequestParams();
		params.put("carId",carId);
		params.put("buyTime",type);
		// Both fields are sent empty.
		params.put("receiveUid", "");
		params.put("smsCode", "");

		HttpUtils.postJson(url, params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				loadDialog.dismiss();
				int code;
				try {
					code = response.getInt("code");
					// On code 0 the new expiry is taken from data.data.time in the reply.
					if (code==0) {
						MyToast myToast = new MyToast(context, "续费成功！\n请到我的道具中查看");
						myToast.MultiLineShow();

						JSONObject data = response.getJSONObject("data").getJSONObject("data");
						String date = data.getString("time");
                		// Stored in place of the old expiry; getView later parses this value with
                		// Long.parseLong and multiplies it by 1000.
                		cars.get(position).itemExpireTime = TimeFormatter.toTimestamp(date);
                		
                		// Buying for the car already in use only extends its expiry; buying for
                		// another car also makes it the one in use and resets the previous one.
                		if(selected!=position){
                			if(selected!=-1){
        						cars.get(selected).status=0;
        					}
            				cars.get(position).status=1;
                		}
                		selected=position;
                		MyCarGridAdapter.this.notifyDataSetChanged();
					}
					else if (code==140) {
						dialogTools.createRechargeDialog();
					}else {
						String errorMsg = response.getString("info");
						dialogTools.createMessageDialog(errorMsg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				loadDialog.dismiss();
				new MyToast(context, context.getString(R.string.network_fail)).show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				onFailure(statusCode, headers, throwable, (JSONObject) null);
			}
		});
	}
	
	/**
	 * Click handler for the renew button; it keeps the car and position of the row it was bound
	 * with and builds the dialog icon URL the same way getView does.
	 */
	class BuyClickListener implements View.OnClickListener{

		TextView tv_data;
		CarInfo car;
		int position;
		
		public BuyClickListener(TextView tv_data,CarInfo car,int position){
			this.tv_data = tv_data;
			this.car = car;
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			String carImgIconUrl = NetWorkInfo.car_icon_url+car.configName+".png";
			displayBuyCarDialog(car,carImgIconUrl,position);
		}
	
	}
	
	/**
	 * Backs the option grid in the buy dialog: one checkable cell per option, one checked at a
	 * time, with the choice exposed through getCheckIndex.
	 */
	class RenewAdapter extends BaseAdapter{

		/**
		 * One flag per option, parallel to listJsonArray.
		 */
		private List<Boolean> listChecked = new ArrayList<Boolean>();
		private List<JSONArray> listJsonArray;
		private int checkIndex = 0;
		
		public RenewAdapter(List<JSONArray> listJsonArray){
			this.listJsonArray = listJsonArray;
		}
		
		@Override
		public int getCount() {
			int count = listJsonArray.size();
			// Filled only on the first call, with only index 0 checked: three options give true,
			// false, false.
			if(listChecked.isEmpty()){
				for (int i = 0; i < count; i++) {
					if(i==0){
						listChecked.add(true);
					}else{
						listChecked.add(false);
					}
				}
				return count;
			}else{
				return count;
			}
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup group) {
			try {
				ViewHolder viewHolder = null;
				if(convertView == null){
					viewHolder = new ViewHolder();
					// Passing a new LinearLayout as root makes inflate attach the item to it and
					// return that wrapper, so the tag and holder sit on the wrapper.
					convertView = LayoutInflater.from(context).inflate(R.layout.renew_item_view, new LinearLayout(context));
					viewHolder.btn_select_days = (CheckBox) convertView.findViewById(R.id.radiobtn_select_days);
					convertView.setTag(viewHolder);
				}else{
					viewHolder = (ViewHolder) convertView.getTag();
				}
				
				final JSONArray jsonArray = listJsonArray.get(position);
				// Index 0 of each option is the day count shown on the checkbox.
				final String days = jsonArray.getString(0);
				
				viewHolder.btn_select_days.setText(days+"天");
				final boolean isChecked = listChecked.get(position);
				viewHolder.btn_select_days.setChecked(isChecked);
				viewHolder.btn_select_days.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							// Clears every flag and then sets the tapped one, so exactly one
							// option is checked after a tap.
							for (int i = 0; i < listChecked.size(); i++) {
								boolean b = listChecked.get(i);
								if(b){
									listChecked.set(i, false);
								}
							}
							listChecked.set(position, true);
							checkIndex = position;
							// Index 1 of the option is its price, written into the dialog's price
							// text before the grid is redrawn.
							final String price = jsonArray.getString(1);
							textv_buycar_price.setText(Html.fromHtml("<font color='#E92D6F'>"+price+"</font>聊币"));
							notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			return convertView;
		}
		
		public int getCheckIndex(){
			return checkIndex; 
		}
		
		class ViewHolder{
			CheckBox btn_select_days;
		}
	}
	
	/**
	 * Caches the child views of one grid cell so getView can skip findViewById on recycled rows.
	 */
	private static class viewHolder{
		ImageView iv_using;//使用中
		ImageView iv_overdue;//已失效
		ImageView iv_car;
		TextView tv_name;
		TextView tv_date;
		Button btn_use;
		Button btn_renew;
		Button btn_nosale;
	}
}
