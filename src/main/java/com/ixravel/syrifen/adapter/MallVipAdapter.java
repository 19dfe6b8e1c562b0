/*
 * Fills a list with VIP tiers and runs the purchase flow for the tier a user picks. Each row shows
 * the tier's icon and name, a price taken from entry "1" of the tier's buyConfigs JSON, and a buy
 * button. Tapping the button while logged in parses buyConfigs into arrays ordered by numeric key.
 * It then opens a bottom dialog whose grid (RenewAdapter) offers one option per array, and
 * confirming posts a purchase with the selected array's third element. The dialog's price TextView
 * is kept in a field so that grid clicks can rewrite it; buyVipDialog must set that field before
 * any grid click.
 */
package com.ixravel.syrifen.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.ixravel.syrifen.entity.MallVipModel;
import com.ixravel.syrifen.entity.MyPropVipButtonModel;
import com.ixravel.syrifen.tools.DialogFactory;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.MyToast;
import com.ixravel.syrifen.tools.NetWorkInfo;
import com.syrifen.view.LoadingDialog;
import com.syrifen.view.ScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开通vip适配器
 */
public class MallVipAdapter extends BaseAdapter{
    private Context context;
    private List< MallVipModel> mallVipModels;
    private DialogFactory dialogTools;
    /**
     * Reassigned each time buyVipDialog opens, so RenewAdapter clicks always write into the most
     * recently opened dialog's price text.
     */
    private TextView textv_buyvip_price;
    /**
     * Shared by the row icons and the dialog icon; the same placeholder drawable covers loading,
     * empty URI and failure.
     */
    private DisplayImageOptions builder;
    LayoutInflater inflater;
    public MallVipAdapter(Context context, List<MallVipModel> mallVipModels, LayoutInflater inflater) {
        this.context = context;
        this.mallVipModels = mallVipModels;
        this.inflater = inflater;
        dialogTools = new DialogFactory(context);
        builder = new DisplayImageOptions.Builder()
        .showImageForEmptyUri(R.drawable.wpdedaoju_zanwuxianshi)
        .showImageOnFail(R.drawable.wpdedaoju_zanwuxianshi)
        .showImageOnLoading(R.drawable.wpdedaoju_zanwuxianshi)
        .considerExifParams(true)
        .imageScaleType(ImageScaleType.EXACTLY)
        .cacheOnDisk(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
    }
    @Override
    public int getCount() {
        int count = mallVipModels.size();
        return count;
    }

    @Override
    public Object getItem(int position) {
    	// Returns null for every position, so callers must index mallVipModels by position
    	// instead.
    	return null;
    }

    @Override
    public long getItemId(int position) {
    	return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	return setItemView(position, convertView);
    }

	private View setItemView(final int position, View convertView) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
		    // Because a non-null root is passed, inflate attaches the layout to the new
		    // LinearLayout and returns that wrapper, and findViewById still reaches the inflated
		    // children.
		    convertView = inflater.inflate(R.layout.myprop_vip_item_view, new LinearLayout(context));
		    viewHolder.imagev_vip_icon = (ImageView) convertView.findViewById(R.id.imagev_vip_icon);
		    viewHolder.textv_vip_name = (TextView) convertView.findViewById(R.id.textv_vip_name);
		    viewHolder.textv_vip_date = (TextView) convertView.findViewById(R.id.textv_vip_date);
		    viewHolder.btn_buy_vip = (Button) convertView.findViewById(R.id.btn_buy_vip);
		    viewHolder.iv_extreme_expand = (ImageView) convertView.findViewById(R.id.iv_extreme_expand);
		    viewHolder.ex_vip_introduce = (LinearLayout) convertView.findViewById(R.id.ex_vip_introduce);
		    viewHolder.listv_privilege = (ScrollListView) convertView.findViewById(R.id.listv_privilege);
		    convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The icon URL is the base URL joined directly to the model's img path, with no separator
		// added.
		String imageVipIcon = NetWorkInfo.app_rights_config_url + mallVipModels.get(position).getImg();
		ImageLoader.getInstance().displayImage(imageVipIcon, viewHolder.imagev_vip_icon , builder);
		final String vipName = mallVipModels.get(position).getName();
		// Empty text is set explicitly because a recycled row would otherwise keep the previous
		// tier's name.
		if(vipName != null && !vipName.equals("")){
			viewHolder.textv_vip_name.setText(vipName);
		}else{
			viewHolder.textv_vip_name.setText("");
		}
		// Cleared first so a recycled row shows nothing when the config is missing, is the text
		// "null" or fails to parse.
		viewHolder.textv_vip_date.setText("");
		String buyConfigs = mallVipModels.get(position).getBuyConfigs();
		if(buyConfigs != null){
			try {
				// The literal string "null" is treated like a missing config, and the date text is
				// then left empty.
				if(!buyConfigs.equals("") && !buyConfigs.equals("null")){
					JSONObject configsObject = new JSONObject(buyConfigs);
					// For example, {"1":[30,98,3]} shows a red 98 followed by 聊币/30天. A config
					// without key "1" throws a JSONException, which is caught, and the date text
					// stays empty.
					JSONArray arr = configsObject.getJSONArray("1");
					int price = arr.getInt(1);
					viewHolder.textv_vip_date.setText(Html.fromHtml("<font color='#ff203a'>" + price + "</font>聊币/30天"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		MyPropVipButtonModel buttonModels = mallVipModels.get(position).getWordAndColor();
		viewHolder.btn_buy_vip.setText(buttonModels.getWord());
		viewHolder.btn_buy_vip.setBackgroundColor(Color.parseColor(buttonModels.getNormal()));
		// The expand arrow is hidden on every row.
		viewHolder.iv_extreme_expand.setVisibility(View.GONE);
		// A new listener is set on each bind so that a recycled row captures the current position,
		// icon URL and name.
		viewHolder.btn_buy_vip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(AppData.isLogined()){
					displayBuyVipDialog(position, imageVipIcon, vipName);
				}else{
					// Users who are not logged in get a login prompt instead of the purchase
					// dialog.
					new DialogFactory(context).goToLogin(context);
				}
			}
		});
		return convertView;
	}

	/**
	 * 显示购买会员vip对话框
	 */
	private void displayBuyVipDialog(int position, String imageVipIcon, String vipName) {
		// A null, empty or "null" config opens no dialog at all.
		List<JSONArray> listJsonArray = new ArrayList<JSONArray>();
		final String level = mallVipModels.get(position).getLevel();
		String buyConfig = mallVipModels.get(position).getBuyConfigs();
		if( buyConfig != null && !buyConfig.equals("") && !buyConfig.equals("null")){
			try {
				JSONObject buyConfigJsonObject = new JSONObject(buyConfig);
				// names() returns null for an object with no keys, so an empty config also shows
				// no dialog.
				JSONArray arr = buyConfigJsonObject.names();
				if(arr == null){
					return;
				}
				int size = arr.length();
				int i = 0;
				int j = 0;
	            // This exchange sort orders the keys by their numeric value, for example
	            // "90","30","365" becomes "30","90","365". Values are written back as strings so
	            // getString below still works. A non-numeric key throws a JSONException, which
	            // ends the method without a dialog.
	            for (i = 0; i < size - 1; i++) {
	                for (j = i + 1; j < size; j++) {
	                    if (arr.getInt(i) > arr.getInt(j)) {
	                        int temp = arr.getInt(i);
	                        arr.put(i, String.valueOf(arr.getInt(j)));
	                        arr.put(j, String.valueOf(temp));
	                    }
	                }
	            }
		        for (i = 0; i < size; i++) {
		            String key = arr.getString(i);
		            // Arrays are collected in sorted key order, so a list index equals the
		            // matching grid position in RenewAdapter.
		            JSONArray value = buyConfigJsonObject.getJSONArray(key);
		            listJsonArray.add(value);
		        }
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			// Reached only when every key parsed and every value was an array.
			buyVipDialog(position, level, listJsonArray, imageVipIcon, vipName);
		}
	}

	/**
	 * 购买vip的选择时长对话框
	 */
	private void buyVipDialog(final int position, final String level, final List<JSONArray> listJsonArray,
			String imageVipIcon, String vipName) {
		final Dialog dialog = dialogTools.createBottomLeftDialog();
		ImageView imgv_icon = (ImageView) dialog.findViewById(R.id.imgv_icon);
		ImageLoader.getInstance().displayImage(imageVipIcon, imgv_icon, builder);
		TextView textv_icon_name = (TextView) dialog.findViewById(R.id.textv_icon_name);
		textv_icon_name.setText(Html.fromHtml("购买<font color='#E92D6F'>" + vipName + "</font>"));
		GridView gridv_renew_price = (GridView) dialog.findViewById(R.id.gridv_renew_price);
		final RenewAdapter renewAdapter = new RenewAdapter(listJsonArray);
		gridv_renew_price.setAdapter(renewAdapter);
		// Stored in the field so RenewAdapter's click handler can update the same TextView.
		textv_buyvip_price = (TextView) dialog.findViewById(R.id.textv_renew_price);
		try {
			// Shows the price (element 1) of the first array, which matches RenewAdapter's default
			// selection at index 0.
			textv_buyvip_price.setText(Html.fromHtml("<font color='#E92D6F'>" + listJsonArray.get(0).getString(1) + "</font>聊币"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Button btn_renew_buy = (Button) dialog.findViewById(R.id.btn_renew_buy);
		btn_renew_buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the request is sent, and the loading dialog takes
				// its place.
				dialog.dismiss();
				try {
					// Defaults to 0 when no option was tapped. Element 2 of the selected array is
					// sent as the buyVip value.
					int checkIndex = renewAdapter.getCheckIndex();
					buyVip(position, level, listJsonArray.get(checkIndex).getInt(2));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 请求购买会员
	 */
	private void buyVip(int position, final String level, int type) {
		final LoadingDialog loadDialog = new LoadingDialog(context, R.style.load_dialog);
		// The dialog cannot be cancelled, so every response callback dismisses it.
		loadDialog.setCancelable(false);
		loadDialog.show();
		// The session is passed as a PHPSESSID query parameter instead of a cookie.
		String url = NetWorkInfo.buy_vip_url + "?PHPSESSID=" + AppData.sessionID;
		RequestParams params = new RequestParams();
		params.put("buyVip", type+"");
		params.put("buyType", level);
		// The recipient uid and SMS code are sent empty.
		params.put("receiveUid", "");
		params.put("smsCode", "");
		HttpUtils.postJson(url, params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				loadDialog.dismiss();
				try {
					int code = response.getInt("code");
                    // Code 0 reads the expiry time from data.data.time and toasts it on two lines.
                    // Code 140 opens the recharge dialog, and any other code shows the server's
                    // info text. A JSONException here is only logged.
                    if (code == 0) {
                        JSONObject dataObject = response.getJSONObject("data");
                        JSONObject innerData = dataObject.getJSONObject("data");
                        String time = innerData.getString("time");
    					MyToast myToast = new MyToast(context, "购买成功！"+ "\n" + "VIP有效期至" + time);
    					myToast.MultiLineShow();
                    } else if(code == 140){//余额不足，提示充值
                    	dialogTools.createRechargeDialog();
                    }else{
                    	String responseInfo = response.getString("info");
                    	dialogTools.createMessageDialog(responseInfo);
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
				// A non-JSON failure is routed to the JSON overload with null, so both failure
				// kinds dismiss the loading dialog and toast once. The cast selects the intended
				// overload.
				onFailure(statusCode, headers, throwable, (JSONObject) null);
			}
		});
	}

	class ViewHolder{
		ImageView imagev_vip_icon,iv_extreme_expand;
		TextView textv_vip_name,textv_vip_date;
		ScrollListView listv_privilege;
		Button btn_buy_vip;
		LinearLayout ex_vip_introduce;
	}

	/**
	 * 购买vip的gridview数据适配器
	 */
	class RenewAdapter extends BaseAdapter{
		/**
		 * Holds one flag per option, of which exactly one is true. It is filled lazily on the
		 * first getCount call, before any getView reads it.
		 */
		private List< Boolean> listChecked = new ArrayList<Boolean>();
		private List< JSONArray> listJsonArray;
		private int checkIndex = 0;
		public RenewAdapter(List< JSONArray> listJsonArray) {
			this.listJsonArray = listJsonArray;
		}

		@Override
		public int getCount() {
			int count = listJsonArray.size();
			// Filled only while empty, so the current selection survives notifyDataSetChanged.
			if(listChecked.isEmpty()){
				for(int i = 0 ; i < count ; i ++){
					if(i == 0){
						listChecked.add(true);
					}else{
						listChecked.add(false);
					}
				}
			}
			return count;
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
				ViewHolder viewHolder;
				if (convertView == null) {
					viewHolder = new ViewHolder();
				    // As in the outer adapter, the returned view is the LinearLayout wrapper
				    // around the inflated item.
				    convertView = inflater.inflate(R.layout.renew_item_view, new LinearLayout(context));
				    viewHolder.btn_select_days = (CheckBox) convertView.findViewById(R.id.radiobtn_select_days);
				    convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}
				final JSONArray jsonArray = listJsonArray.get(position);
				String days = jsonArray.getString(0);
				viewHolder.btn_select_days.setText(days + "天");
				boolean isChecked = listChecked.get(position);
				viewHolder.btn_select_days.setChecked(isChecked);
				// Tapping position 2 of three options turns [true,false,false] into
				// [false,false,true] and sets checkIndex to 2. It also puts that array's element 1
				// into the dialog price, then redraws the grid so the other boxes show unchecked.
				viewHolder.btn_select_days.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							//先将其他的checkbox设置为false
							for(int i = 0 ; i < listChecked.size() ; i ++){
								boolean isChecked = listChecked.get(i);
								if(isChecked){
									listChecked.set(i, false);
								}
							}
							listChecked.set(position, true);
							checkIndex = position;
							String price = jsonArray.getString(1);
							textv_buyvip_price.setText(Html.fromHtml("<font color='#E92D6F'>" + price + "</font>聊币"));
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

		/**
		 * Read by the confirm button to choose which array's element 2 is sent with the purchase.
		 */
		public int getCheckIndex(){
			return checkIndex;
		}
		/**
		 * This holder shadows the outer ViewHolder inside RenewAdapter and holds only the duration
		 * checkbox.
		 */
		class ViewHolder{
			CheckBox btn_select_days;
		}
	}
}
