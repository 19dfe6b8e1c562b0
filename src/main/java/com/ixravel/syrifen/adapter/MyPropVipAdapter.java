/*
 * Lists the user's VIP memberships: each row shows an icon, a name, expiry text, a buy button
 * whose label and background color come from the model, and a privileges panel that folds open and
 * shut. The open or closed state is kept per position in clickList, so recycled rows redraw
 * correctly. Pressing buy parses the row's buy config into renewal options sorted by key and shows
 * them in a bottom dialog through the inner RenewAdapter. On confirm, buyVip posts the chosen
 * option to the server. A successful purchase rewrites the row's expiry text and refreshes the
 * list; textv_renew_price is shared so RenewAdapter clicks can update the dialog's price.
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
import com.ixravel.syrifen.entity.ExclusiveOrGuardModel;
import com.ixravel.syrifen.entity.MyPropVipButtonModel;
import com.ixravel.syrifen.entity.MyPropVipModel;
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
 * VIP列表适配器
 */
public class MyPropVipAdapter extends BaseAdapter
{
	List<MyPropVipModel> myPropVipModels;
	DialogFactory dialogTools = null;
	// 拓展列表点击事件集合
	List<Boolean> clickList = new ArrayList<Boolean>();
	Context context;
	LayoutInflater inflater;
	private DisplayImageOptions builder;
	/**
	 * Price label of the renewal dialog that was opened last; renewDialog assigns it and
	 * RenewAdapter rewrites it when another option is picked.
	 */
	TextView textv_renew_price;

	public MyPropVipAdapter(Context context, List<MyPropVipModel> myPropVipModels, LayoutInflater inflater,
			DialogFactory dialogTools)
	{
		this.context = context;
		this.myPropVipModels = myPropVipModels;
		this.inflater = inflater;
		this.dialogTools = dialogTools;
		// Every image here uses the same placeholder while loading, for an empty URL and on
		// failure, is cached on disk and is decoded as RGB_565.
		builder = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.wpdedaoju_zanwuxianshi)
				.showImageOnFail(R.drawable.wpdedaoju_zanwuxianshi)
				.showImageOnLoading(R.drawable.wpdedaoju_zanwuxianshi).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount()
	{
		// Each call appends one false entry per model, so by the time rows are drawn every
		// position has an entry and starts collapsed; entries already set keep their values.
		int count = myPropVipModels.size();
		// 默认拓展栏不展开
		for (int i = 0; i < count; i++)
		{
			clickList.add(false);
		}
		return count;
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		return setItemView(position, convertView);
	}

	/**
	 * 1.初始化item子View 2.item中实现组件交互功能
	 */
	private View setItemView(final int position, View convertView)
	{
		ViewHolder viewHolder = null;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.myprop_vip_item_view, null);
			viewHolder.imagev_vip_icon = (ImageView) convertView.findViewById(R.id.imagev_vip_icon);
			viewHolder.textv_vip_name = (TextView) convertView.findViewById(R.id.textv_vip_name);
			viewHolder.textv_vip_date = (TextView) convertView.findViewById(R.id.textv_vip_date);
			viewHolder.btn_buy_vip = (Button) convertView.findViewById(R.id.btn_buy_vip);
			viewHolder.iv_extreme_expand = (ImageView) convertView.findViewById(R.id.iv_extreme_expand);
			viewHolder.ex_vip_introduce = (LinearLayout) convertView.findViewById(R.id.ex_vip_introduce);
			viewHolder.listv_privilege = (ScrollListView) convertView.findViewById(R.id.listv_privilege);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The icon URL is the config base URL plus the model's image path; the same string is
		// reused for the header of the renewal dialog.
		final String imageVipIcon = NetWorkInfo.app_rights_config_url + myPropVipModels.get(position).getBigImg();
		ImageLoader.getInstance().displayImage(imageVipIcon, viewHolder.imagev_vip_icon, builder);
		final String vipName = myPropVipModels.get(position).getVipName();
		viewHolder.textv_vip_name.setText(vipName);
		final String vipExpireTime = myPropVipModels.get(position).getExpireTime();
		viewHolder.textv_vip_date.setText(vipExpireTime);
		MyPropVipButtonModel buttonModels = myPropVipModels.get(position).getWordColor();
		viewHolder.btn_buy_vip.setText(buttonModels.getWord());
		// Color.parseColor throws IllegalArgumentException on strings it cannot parse, so
		// getNormal must supply a form such as "#RRGGBB".
		viewHolder.btn_buy_vip.setBackgroundColor(Color.parseColor(buttonModels.getNormal()));
		final ImageView imageButton = viewHolder.iv_extreme_expand;
		final LinearLayout layout = viewHolder.ex_vip_introduce;
		final ScrollListView listView = viewHolder.listv_privilege;
		// 按该项的展开状态恢复视图
		boolean expanded = clickList.get(position);
		imageButton.setImageResource(expanded ? R.drawable.unexpand : R.drawable.expand);
		layout.setVisibility(expanded ? View.VISIBLE : View.GONE);
		// The privilege list adapter is built only for open rows; a collapsed row keeps whatever
		// adapter the recycled view had, hidden behind GONE.
		if (expanded)
		{
			listView.setAdapter(new ExclusiveOrGuardAdapter(context, myPropVipModels.get(position).getRightConfig()));
		}
		viewHolder.iv_extreme_expand.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The toggle reads and writes clickList at the position captured when the row was
				// bound, so the state survives scrolling and reuse of views.
				boolean clickFlag = clickList.get(position);
				if (clickFlag)
				{
					imageButton.setImageResource(R.drawable.expand);
					layout.setVisibility(View.GONE);
					clickList.set(position, false);
				}
				else
				{
					imageButton.setImageResource(R.drawable.unexpand);
					layout.setVisibility(View.VISIBLE);
					clickList.set(position, true);
					// 设置Vip列表特权
					List<ExclusiveOrGuardModel> exclusiveOrGuardModels = myPropVipModels.get(position).getRightConfig();
					ExclusiveOrGuardAdapter adapter = new ExclusiveOrGuardAdapter(context, exclusiveOrGuardModels);
					listView.setAdapter(adapter);
				}
			}

		});
		viewHolder.btn_buy_vip.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// 续费对话框
				displayRenewDialog(position, imageVipIcon, vipName);
			}

		});
		return convertView;
	}

	// 续费对话框
	private void displayRenewDialog(final int position, final String imageVipIcon, final String vipName)
	{
		final List<JSONArray> listJsonArray = new ArrayList<JSONArray>();
		// level is sent as buyType when the purchase request is made.
		final String level = myPropVipModels.get(position).getLevel();
		// 续费信息
		String buyConfig = myPropVipModels.get(position).getBuyConfig();
		// A buy config that is absent, empty or the literal "null" means there are no renewal
		// options, so no dialog opens.
		if (buyConfig != null && !buyConfig.equals("") && !buyConfig.equals("null"))
		{
			try
			{
				JSONObject buyConfigJsonObject = new JSONObject(buyConfig);
				JSONArray arr = buyConfigJsonObject.names(); // 获取所有的key值列表
				// 把key值从小到大排序
				int size = arr == null ? 0 : arr.length();
				// Keys are compared as integers, so the keys "30", "7" and "90" end up ordered
				// "7", "30", "90" rather than in string order; a non-numeric key makes getInt
				// throw and jumps to the catch.
				for (int i = 0; i < size - 1; i++)
				{
					for (int j = i + 1; j < size; j++)
					{
						if (arr.getInt(i) > arr.getInt(j))
						{
							int temp = arr.getInt(i);
							// Swapped values are written back as strings because the next loop
							// reads them with getString to look up each option array.
							arr.put(i, arr.getInt(j) + "");
							arr.put(j, temp + "");
						}
					}
				}
				// 按照key值顺序获取续费选项
				for (int i = 0; i < size; i++)
				{
					String key = arr.getString(i);
					// Each key maps to an array read as [days, price, type]: index 0 labels the
					// option, index 1 is the price shown and index 2 is sent as buyVip.
					JSONArray value = buyConfigJsonObject.getJSONArray(key);
					listJsonArray.add(value);
				}
			}
			catch (JSONException e)
			{

				// If parsing fails partway, the options already collected still reach the dialog
				// below; an empty list opens nothing.
				e.printStackTrace();
			}
			// 显示续费信息对话框
			if (!listJsonArray.isEmpty())
			{
				renewDialog(position, level, listJsonArray, imageVipIcon, vipName);
			}
		}
	}

	// 续费对话框
	private void renewDialog(final int position, final String level, final List<JSONArray> listJsonArray,
			final String imageVipIcon, final String vipName)
	{
		// The dialog layout comes from DialogFactory, and the ids looked up below must exist in
		// it.
		final Dialog dialog = dialogTools.createBottomLeftDialog();
		// 续费商品图片
		ImageView imgv_icon = (ImageView) dialog.findViewById(R.id.imgv_icon);
		// 获取ImageLoader 进行图片加载显示
		ImageLoader.getInstance().displayImage(imageVipIcon, imgv_icon, builder);
		// 续费商品名称
		TextView textv_icon_name = (TextView) dialog.findViewById(R.id.textv_icon_name);
		// The VIP name is highlighted in pink with an HTML font tag inside the fixed label.
		textv_icon_name.setText(Html.fromHtml("续费<font color='#E92D6F'>" + vipName + "</font>"));
		// 续费时间选择GridView
		GridView gridv_renew_price = (GridView) dialog.findViewById(R.id.gridv_renew_price);
		final RenewAdapter renewAdapter = new RenewAdapter(this, listJsonArray);
		gridv_renew_price.setAdapter(renewAdapter);
		// 续费所需要的聊币
		textv_renew_price = (TextView) dialog.findViewById(R.id.textv_renew_price);
		// 获取默认选定价格所需聊币 ： 即为listJsonArray.get(0).getString(1)
		try
		{
			// RenewAdapter preselects the first option, so the initial price is index 1 of the
			// first array.
			textv_renew_price.setText(Html.fromHtml("<font color='#E92D6F'>" + listJsonArray.get(0).getString(1)
					+ "</font>聊币"));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		// 对应续费充值按钮
		Button btn_renew_buy = (Button) dialog.findViewById(R.id.btn_renew_buy);
		btn_renew_buy.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The dialog is dismissed before the request, so the loading dialog in buyVip is
				// the only one showing.
				dialog.dismiss();
				try
				{
					int checkIndex = renewAdapter.getCheckIndex();
					// Index 2 of the chosen option's array becomes the buyVip request parameter.
					buyVip(position, level, listJsonArray.get(checkIndex).getInt(2));
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}

		});
	}

	// 购买VIP
	private void buyVip(final int position, String level, int type)
	{
		// The loading dialog cannot be cancelled and stays up until one of the response callbacks
		// dismisses it.
		final LoadingDialog loadDialog = new LoadingDialog(context, R.style.load_dialog);
		loadDialog.setCancelable(false);
		loadDialog.show();
		// The session id goes in the query string as PHPSESSID; receiveUid and smsCode are sent
		// empty.
		String url = NetWorkInfo.buy_vip_url + "?PHPSESSID=" + AppData.sessionID;
		RequestParams params = new RequestParams();
		params.put("buyVip", type + "");
		params.put("buyType", level);
		params.put("receiveUid", "");
		params.put("smsCode", "");
		HttpUtils.postJson(url, params, new JsonHttpResponseHandler()
		{

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response)
			{
				super.onSuccess(statusCode, headers, response);
				loadDialog.dismiss();
				try
				{
					// Code 0 means success, 140 opens the recharge dialog, and any other code
					// shows the server's info text.
					int code = response.getInt("code");
					if (code == 0)
					{
						// 购买成功Toast
						String time = response.getJSONObject("data").getJSONObject("data").getString("time");
						new MyToast(context, "购买成功！\nVIP有效期至" + time).MultiLineShow();
						// 更新列表到期时间
						myPropVipModels.get(position).setExpireTime("有效期至" + time);
						notifyDataSetChanged();
						
					}
					else if (code == 140)
					{
						// 提示充值对话框
						dialogTools.createRechargeDialog();
					}
					else
					{
						dialogTools.createMessageDialog(response.getString("info"));
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
			{
				super.onFailure(statusCode, headers, throwable, errorResponse);
				loadDialog.dismiss();
				new MyToast(context, context.getString(R.string.network_fail)).show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
			{
				// Failures with a string body are routed to the JSON overload, so both paths
				// dismiss the loading dialog and show the same toast.
				onFailure(statusCode, headers, throwable, (JSONObject) null);
			}
		});
	}

	/**
	 * Row views looked up once at inflation and reused through the tag on recycled rows.
	 */
	class ViewHolder
	{
		ImageView imagev_vip_icon;
		TextView textv_vip_name;
		TextView textv_vip_date;
		Button btn_buy_vip;
		ImageView iv_extreme_expand;
		LinearLayout ex_vip_introduce;
		ScrollListView listv_privilege;
	}

	/**
	 * Single-choice grid of renewal durations; listChecked marks which option is checked, and
	 * checkIndex records it for the confirm button.
	 */
	class RenewAdapter extends BaseAdapter
	{
		// 单选集合
		private List<Boolean> listChecked = new ArrayList<Boolean>();
		/**
		 * Starts at 0, matching the option getCount marks as checked and the price renewDialog
		 * sets first.
		 */
		private int checkIndex = 0;
		// 所属适配器
		private MyPropVipAdapter myPropVipAdapter;
		// 列表选项
		private List<JSONArray> listJsonArray;

		public RenewAdapter(MyPropVipAdapter myPropVipAdapter, List<JSONArray> listJsonArray)
		{
			this.myPropVipAdapter = myPropVipAdapter;
			this.listJsonArray = listJsonArray;
		}

		@Override
		public int getCount()
		{
			int count = listJsonArray.size();
			// 设置点位默认为0 上面展示为第一个JsonArry
			if (listChecked.isEmpty())
			{
				for (int i = 0; i < count; i++)
				{
					if (i == 0)
					{
						listChecked.add(true);
					}
					else
					{
						listChecked.add(false);
					}
				}
			}
			return count;
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			ViewHolder viewHolder = null;
			try
			{
				if (convertView == null)
				{
					viewHolder = new ViewHolder();
					// With a non-null root the inflater attaches the item to that new LinearLayout
					// and returns the LinearLayout, so each cell is a wrapper around the inflated
					// item.
					convertView = inflater.inflate(R.layout.renew_item_view, new LinearLayout(context));
					viewHolder.btn_select_days = (CheckBox) convertView.findViewById(R.id.radiobtn_select_days);
					convertView.setTag(viewHolder);
				}
				else
				{
					viewHolder = (ViewHolder) convertView.getTag();
				}
				// 获取该列表项目
				final JSONArray jsonArray = listJsonArray.get(position);
				// Index 0 of the option array is the day count shown as the checkbox label.
				String days = jsonArray.getString(0);
				viewHolder.btn_select_days.setText(days + "天");
				// 设置选中状态
				boolean isChecked = listChecked.get(position);
				viewHolder.btn_select_days.setChecked(isChecked);
				// 选择续费天数
				viewHolder.btn_select_days.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						try
						{
							// 设置选择框
							for (int i = 0; i < listChecked.size(); i++)
							{
								if (listChecked.get(i))
								{
									listChecked.set(i, false);
								}
							}
							listChecked.set(position, true);
							checkIndex = position;
							// 修改续费所需价格
							String price = jsonArray.getString(1);
							// Writes to the outer textv_renew_price, showing this option's index 1
							// price in the open dialog.
							textv_renew_price.setText(Html.fromHtml("<font color='#E92D6F'>" + price + "</font>聊币"));
							notifyDataSetChanged();
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
					}

				});
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			return convertView;
		}

		class ViewHolder
		{
			CheckBox btn_select_days;
		}

		/**
		 * Read by the confirm button to choose which option's type is bought.
		 */
		public int getCheckIndex()
		{
			return checkIndex;
		}
	}

}
