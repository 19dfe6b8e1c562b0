/*
 * Shows the guard levels on sale as list rows, each with an icon, a name, a price read from the
 * model's buyConfigs JSON and a buy button. Tapping the button turns buyConfigs into option arrays
 * sorted by numeric key and opens a bottom dialog with a grid of day options (RenewAdapter) and a
 * price line. The selected option's index picks the array whose element 3 is posted as guardId
 * together with the level and the guarded uid. The field textv_buyvip_price is shared state: it is
 * set when a dialog is built and rewritten by RenewAdapter's click handler. The server's code then
 * decides between finishing the activity, offering a recharge or showing its message.
 */
package com.ixravel.syrifen.adapter;

import android.app.Dialog;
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
import com.ixravel.syrifen.activities.GuardActivity;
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
 * @description 守护商城列表的界面
 *
 */
public class MallGuardAdapter extends BaseAdapter{
	
	/**
	 * Used as the inflation context and dialog owner, and finished after a successful purchase.
	 */
	private GuardActivity guardActivity;
	private List<MallVipModel> mallVipModels;
	
	/**
	 * 被守护用户的Uid
	 */
	private String uid;
	
	private DialogFactory dialogTools;
	/**
	 * Points at the price view of the most recently built buy dialog, so RenewAdapter's clicks
	 * update that dialog's price.
	 */
	private TextView textv_buyvip_price;
	
	/**
	 * Shared by the row icons and the dialog icon; the same placeholder image appears while
	 * loading, on failure and for an empty URI.
	 */
	private DisplayImageOptions builder;
	
	public MallGuardAdapter(GuardActivity guardActivity, List<MallVipModel> mallVipModels, String uid) {
		
		this.guardActivity = guardActivity;
		this.mallVipModels = mallVipModels;
		this.uid = uid;
		
		dialogTools = new DialogFactory(guardActivity);
		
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
		
		// The model list must not be null; its size fixes the row count.
		int count = mallVipModels.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		return setItemView(position, convertView);
	}
	
	private View setItemView(final int position, View convertView){
	
		ViewHolder viewHolder;
		
		if(convertView == null){
			
			viewHolder = new ViewHolder();
			
			//加载守护等级的项布局
			convertView = LayoutInflater.from(guardActivity).inflate(R.layout.myprop_vip_item_view, new LinearLayout(guardActivity));
			// Because a root is passed to inflate, the layout is attached to that new LinearLayout
			// and the wrapper itself is returned, so convertView is the wrapper and these lookups
			// search inside it.
			viewHolder.imagev_vip_icon = (ImageView) convertView.findViewById(R.id.imagev_vip_icon);
			viewHolder.textv_vip_name = (TextView) convertView.findViewById(R.id.textv_vip_name);
			viewHolder.textv_vip_date = (TextView) convertView.findViewById(R.id.textv_vip_date);
			
			viewHolder.btn_buy_vip = (Button) convertView.findViewById(R.id.btn_buy_vip);
			viewHolder.iv_extreme_expand = (ImageView) convertView.findViewById(R.id.iv_extreme_expand);
			viewHolder.ex_vip_introduce = (LinearLayout) convertView.findViewById(R.id.ex_vip_introduce);
			viewHolder.listv_privilege = (ScrollListView) convertView.findViewById(R.id.listv_privilege);
			// The holder is stored on the view so a recycled row skips the lookups.
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		//显示守护图标
		final String imageVipIcon = new StringBuilder(String.valueOf(NetWorkInfo.app_rights_config_url)).append(mallVipModels.get(position).getImg()).toString();
		// The URL is the rights config base plus the model's img path.
		ImageLoader.getInstance().displayImage(imageVipIcon, viewHolder.imagev_vip_icon,builder);
		
		//显示守护名字
		final String vipName = mallVipModels.get(position).getName();
		// A null or empty name is set to empty text explicitly, because a recycled row may still
		// show an earlier name.
		if(null != vipName && !vipName.equals("")){
			viewHolder.textv_vip_name.setText(vipName);
		}else{
			viewHolder.textv_vip_name.setText("");
		}
		
		//显示价格
		String buyConfigs = mallVipModels.get(position).getBuyConfigs();
		// Cleared first so a recycled row does not keep an old price when buyConfigs is null,
		// blank, "null", lacks key "1" or fails to parse.
		viewHolder.textv_vip_date.setText("");
		if(null != buyConfigs){
			
			if(!buyConfigs.equals("") && !buyConfigs.equals("null")){
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(buyConfigs);
					// Element 1 of the array under key "1" is the price; for {"1":[30,100,0,5]}
					// the row shows 100聊币/30天 with the number in red.
					JSONArray jsonArray = jsonObject.getJSONArray("1");
					
					int price = jsonArray.getInt(1);
					viewHolder.textv_vip_date.setText(Html.fromHtml(new StringBuilder("<font color='#ff203a'>")
					.append(price)
					.append("</font>聊币/30天").toString()));
					
				} catch (JSONException e) {
					e.printStackTrace();
				} 
			}
		}
		
		// getWordAndColor must return non-null, and getNormal must be a colour string
		// Color.parseColor accepts, such as "#ff203a", or the call throws.
		MyPropVipButtonModel buttonModels = mallVipModels.get(position).getWordAndColor();
		viewHolder.btn_buy_vip.setText(buttonModels.getWord());
		viewHolder.btn_buy_vip.setBackgroundColor(Color.parseColor(buttonModels.getNormal()));
		viewHolder.iv_extreme_expand.setVisibility(View.GONE);
		viewHolder.btn_buy_vip.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The position, icon URL and name captured for this row are passed on to build the
				// dialog.
				displayBuyVipDialog(position, imageVipIcon, vipName);
			}
		});
		
		return convertView;
	}
	
	private void displayBuyVipDialog(int position, String imageVipIcon, String vipName){
		
		List<JSONArray> listJsonArray = new ArrayList<JSONArray>();
		
		String level = mallVipModels.get(position).getLevel();
		
		String buyConfig = mallVipModels.get(position).getBuyConfigs();
		if(null != buyConfig && !buyConfig.equals("") && !buyConfig.equals("null")){
			
			try {
				JSONObject buyConfigJsonObject = new JSONObject(buyConfig);
				// names() gives null for an empty object, which the size check turns into zero
				// options.
				JSONArray arr = buyConfigJsonObject.names();
				
				//按天数从小到大排序
				int size = arr == null ? 0 : arr.length();
				int key;
				// Exchange sort on the key array by integer value, writing keys back as strings so
				// getString below still works; keys ["90","30","180"] become ["30","90","180"]
				// after one swap. A non-numeric key throws here, before anything is added, so no
				// dialog opens.
				for(int i=0;i<size-1;i++){
					for(int j=i+1;j<size;j++){
						if(arr.getInt(i)>arr.getInt(j)){
							key=arr.getInt(i);
							arr.put(i, new StringBuilder(String.valueOf(arr.getInt(j))).toString());
							arr.put(j, new StringBuilder(String.valueOf(key)).toString());
						}       
					}   
				}
				// Each key's value must be an array; if one fails partway, the arrays added so far
				// stay and the dialog still opens with them.
				for(int i=0;i<size;i++){
					String name = arr.getString(i);
					JSONArray jsonArray = buyConfigJsonObject.getJSONArray(name);
					
					listJsonArray.add(jsonArray);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// Reached only when buyConfigs yields at least one option; a blank, "null" or unparseable string opens no dialog.
			if(!listJsonArray.isEmpty()){
				buyVipDialog(position, level, listJsonArray, imageVipIcon, vipName);
			}
		}
	}
	
	/**
	 * 购买续费弹出窗
	 */
	private void buyVipDialog(final int position, final String level, final List<JSONArray> listJsonArray, String imageVipIcon, String vipName){
		
		final Dialog dialog = dialogTools.createBottomLeftDialog();
		
		//显示守护等级图片
		ImageView imgv_icon = (ImageView) dialog.findViewById(R.id.imgv_icon);
		ImageLoader.getInstance().displayImage(imageVipIcon, imgv_icon, builder);
		
		//显示守护等级
		TextView textv_icon_name = (TextView) dialog.findViewById(R.id.textv_icon_name);
		textv_icon_name.setText(Html.fromHtml(new StringBuilder("购买")
		.append("<font color='#E92D6F'>").append(vipName).append("</font>")
		.toString()));
		
		//显示续费天数选项
		GridView gridv_renew_price = (GridView) dialog.findViewById(R.id.gridv_renew_price);
		// The grid adapter shares the same sorted list, so its checked index is also an index into
		// listJsonArray.
		final RenewAdapter renewAdapter = new RenewAdapter(listJsonArray);
		gridv_renew_price.setAdapter(renewAdapter);
		
		//显示价格
		textv_buyvip_price = (TextView) dialog.findViewById(R.id.textv_renew_price);
		
		try {
			
			// The caller guarantees at least one option; the first one is priced here to match
			// RenewAdapter checking index 0 by default.
			JSONArray jsonArray0 = listJsonArray.get(0);
			String price = jsonArray0.getString(1);
			textv_buyvip_price.setText(Html.fromHtml(new StringBuilder("<font color='#E92D6F'>")
			.append(price).append("</font>").append("聊币").toString()));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		Button btn_renew_buy = (Button) dialog.findViewById(R.id.btn_renew_buy);
		btn_renew_buy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog closes before the request; if no option was tapped, checkIndex is
				// still 0 and the first, lowest-key option is bought, sending its element 3 as the
				// config id.
				dialog.dismiss();
				try {
					int checkIndex = renewAdapter.getCheckIndex();
					buyGuard(position ,level, listJsonArray.get(checkIndex).getInt(3));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 购买守护    续费
	 * @param level 守护等级
	 * @param type 守护购买配置的id
	 */
	private void buyGuard(int position, String level, int type){
		
		final LoadingDialog loadDialog = new LoadingDialog(guardActivity, R.style.load_dialog);
		// The dialog cannot be cancelled, so it stays until one of the callbacks dismisses it.
		loadDialog.setCancelable(false);
		loadDialog.show();
		
		// The session id travels as a PHPSESSID query parameter on the purchase URL.
		String url = new StringBuilder(String.valueOf(NetWorkInfo.buy_guard_url)).append("?").append("PHPSESSID").append("=").append(AppData.sessionID).toString();
		RequestParams params = new RequestParams();
		// The config id goes out as guardId, while the level is sent under the name type.
		params.put("guardId", new StringBuilder(String.valueOf(type)).toString());
		params.put("type", level);
		params.put("GuardedUid", uid);
		
		HttpUtils.postJson(url, params, new JsonHttpResponseHandler(){
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				
				loadDialog.dismiss();
				
				try {
					// Code 0 shows a toast and finishes the activity, 140 opens the recharge
					// dialog, and any other code shows the server's info text; a missing code
					// field is caught and nothing is shown.
					int code = response.getInt("code");
					
					if(code == 0){
						
						new MyToast(guardActivity, "守护购买成功").MultiLineShow();
						guardActivity.finish();
						
					}else if(code == 140){
						dialogTools.createRechargeDialog();
					}else{
						dialogTools.createMessageDialog(response.getString("info"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				
				// Dismissing here is what removes the non-cancelable loading dialog on failure.
				loadDialog.dismiss();
				
				new MyToast(guardActivity, guardActivity.getResources().getString(R.string.network_fail)).show();
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// A failure with a plain-text body is routed to the JSON failure handler with a
				// null body, so both paths dismiss the loader and show the same toast.
				onFailure(statusCode, headers, throwable, (JSONObject) null);
			}
		});
		
	}
	
	/**
	 * @description 续费的适配器
	 *
	 */
	class RenewAdapter extends BaseAdapter{
		
		/**
		 * The same list object the dialog holds; element 0 of each array is the day count and
		 * element 1 the price.
		 */
		private List<JSONArray> listJsonArray;
		/**
		 * One flag per option, filled lazily on the first getCount call with only index 0 true,
		 * and never rebuilt afterwards.
		 */
		private List<Boolean> listChecked = new ArrayList<Boolean>();
		/**
		 * Defaults to 0 so the buy button has a valid index before any tap.
		 */
		private int checkIndex = 0;
		
		public RenewAdapter(List<JSONArray> listJsonArray){
			this.listJsonArray = listJsonArray;
		}
		
		@Override
		public int getCount() {
			
			int count = listJsonArray.size();
			
			// Filled only while empty, so later getCount calls keep the user's selection.
			if(listChecked.isEmpty()){
				for(int i=0;i<count;i++){
					if(i == 0){
						listChecked.add(true);
					}else{
						listChecked.add(false);
					}
				}
				return count;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			try {
				
				ViewHolder viewHolder;
				
				if(null == convertView){
					
					viewHolder = new ViewHolder();
					
					//加载续费天数的项布局
					convertView = LayoutInflater.from(guardActivity).inflate(R.layout.renew_item_view, new LinearLayout(guardActivity));
					
					viewHolder.btn_select_days = (CheckBox) convertView.findViewById(R.id.radiobtn_select_days);
					
					convertView.setTag(viewHolder);
				}else{
					viewHolder = (ViewHolder) convertView.getTag();
				}
				
				final JSONArray jsonArray = listJsonArray.get(position);
				
				// A value of 30 is shown as 30天.
				String days = jsonArray.getString(0);
				
				//显示续费天数
				viewHolder.btn_select_days.setText(new StringBuilder(String.valueOf(days)).append("天").toString());
				
				boolean isChecked = listChecked.get(position);
				viewHolder.btn_select_days.setChecked(isChecked);
				// The tap clears every flag, marks this one, records the index and rewrites the
				// shared dialog price; notifyDataSetChanged redraws the grid so only this CheckBox
				// stays checked, even though each box toggles itself on click.
				viewHolder.btn_select_days.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							for(int i=0;i<listChecked.size();i++){
								if(listChecked.get(i)){
									listChecked.set(i, false);
								}
							}
							
							listChecked.set(position, true);
							
							checkIndex = position;
							
							String price = jsonArray.getString(1);
							textv_buyvip_price.setText(Html.fromHtml(new StringBuilder("<font color='#E92D6F'>")
							.append(price).append("</font>").append("聊币").toString()));
							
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
		 * Read by the dialog's buy button to pick the option array to purchase.
		 */
		public int getCheckIndex(){
			return checkIndex;
		}
		
		class ViewHolder{
			CheckBox btn_select_days;
		}
		
	}
	
	/**
	 * Caches a row's child views so recycled rows skip findViewById.
	 */
	class ViewHolder{
		ImageView imagev_vip_icon;
		TextView textv_vip_name;
		TextView textv_vip_date;

		Button btn_buy_vip;
		ImageView iv_extreme_expand;
		LinearLayout ex_vip_introduce;
		ScrollListView listv_privilege;
	}

}
