/*
 * Shows car categories from the server as labelled grids, and lets a logged-in user buy a car for
 * one of several day counts. onCreate prepares Gson, the dialog factory and image options;
 * onCreateView either requests the list or shows the error view when offline. The list response
 * goes to a handler built with this fragment, and addCategoryView adds one section per type key in
 * carsByType. Clicking a car checks login and whether its category can be bought, parses its
 * buyConfigs JSON into arrays sorted by key, and opens a purchase dialog whose buy button gets the
 * fragment, dialog, adapter and configs; buyCar posts the purchase.
 */
package com.ixravel.syrifen.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.adapter.CarAdapter;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.CarInfo;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.DialogFactory;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.NetworkUtils;
import com.ixravel.syrifen.tools.ToastHelper;
import com.syrifen.view.LoadingDialog;
import com.syrifen.view.ScrollGridView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarMallFragment extends Fragment implements AdapterView.OnItemClickListener {

	View rootView;
	View emptyView;
	String apiUrl;
	Button retryButton;
	Context context;
	LayoutInflater inflater;
	DialogFactory purchaseDialog;
	LinearLayout listContainer;
	DisplayImageOptions imageOptions;
	List<CarInfo> cars;
	Gson gson;
	/**
	 * LinkedHashMap keeps insertion order, so categories are laid out in the order their types
	 * were added.
	 */
	LinkedHashMap<Integer, List<CarInfo>> carsByType = new LinkedHashMap<Integer, List<CarInfo>>();
	/**
	 * Points at the coin text of the most recently built purchase dialog; it is replaced each time
	 * a dialog is shown.
	 */
	TextView coinView;
	ImageView avatarView, iconView;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getActivity() is non-null here, because onCreate runs after the fragment is attached.
		context = getActivity();
		gson = new Gson();
		purchaseDialog = new DialogFactory(context);
		inflater = LayoutInflater.from(context);

		apiUrl = ApiUrls.carBuyUrl;

		// The same placeholder drawable covers empty URIs, failures and loading; RGB_565 uses two
		// bytes per pixel instead of the four of ARGB_8888.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.wexin)
				.showImageOnFail(R.drawable.wexin)
				.showImageOnLoading(R.drawable.wexin).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	private void initViews() {
		avatarView = (ImageView) rootView.findViewById(R.id.car_mall_avatar);
		listContainer = (LinearLayout) rootView
				.findViewById(R.id.car_category_container);
		iconView = (ImageView) rootView.findViewById(R.id.discord_icon);
		emptyView = rootView.findViewById(R.id.error_view);
		retryButton = (Button) rootView.findViewById(R.id.retry);
		retryButton.setOnClickListener(new CarMallRetryClickListener(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.car_list_fragment, null);
		initViews();

		/*
		 * 判断是否有网络，如果有网络直接获取数据，如果没有网络显示异常视图
		 */
		if (NetworkUtils.isNetworkConnected(getActivity())) {
			loadCars();
		} else {
			emptyView.setVisibility(View.VISIBLE);
			iconView.setVisibility(View.GONE);
		}

		return rootView;
	}

	/*
	 * 添加坐骑分类
	 */
	final void addCategoryView(int type) {
		// This local shadows the field; the type must be present with at least one car, because
		// get(0) below supplies the label and a missing or empty entry throws.
		List<CarInfo> carsByType = this.carsByType.get(type);

		// Each call inflates a fresh section and appends it to listContainer, so sections appear
		// in call order.
		View view = inflater.inflate(R.layout.car_category_layout, null);
		TextView label = (TextView) view
				.findViewById(R.id.car_category_label_view);
		label.setText(carsByType.get(0).typeName);

		ScrollGridView carList = (ScrollGridView) view
				.findViewById(R.id.car_category_list);
		carList.setAdapter(new CarAdapter(context, carsByType, inflater));
		carList.setOnItemClickListener(this);
		listContainer.addView(view);

		/*
		 * 分类 3 和 4 显示额外的提示文字
		 */
		if (type == 3) {
			TextView tipView = (TextView) view.findViewById(R.id.car_tip_view);
			tipView.setVisibility(View.VISIBLE);
			tipView.setText(getResources().getString(R.string.car_tip_seven));
		}
		else if (type == 4) {
			TextView tipView = (TextView) view.findViewById(R.id.car_tip_view);
			tipView.setVisibility(View.VISIBLE);
			tipView.setText(getResources().getString(R.string.car_tip_reward));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (LiveRoomState.hasUserId()) {
			CarAdapter adapter = (CarAdapter) parent.getAdapter();
			CarInfo item = ((CarInfo) adapter.getItem(position));
			// Cars whose category name contains "专属" or "活动" cannot be bought here; the user only
			// gets a toast.
			if (item.typeName.contains("专属") || item.typeName.contains("活动")) {
				new ToastHelper(context, "缺少获取资格").show();
			} else {
				// The image URL is carImageBaseUrl + configName + ".png"; for example, configName
				// "abc" gives base + "abc.png".
				showBuyConfigs(item, ApiUrls.carImageBaseUrl + item.configName
						+ ".png", item.name);
			}

		} else {
			purchaseDialog.goToLogin(getActivity());
		}

	}

	/*
	 * 在购买坐骑时显示可选的购买天数
	 */
	private void showBuyConfigs(CarInfo car, String imageUrl, String carName) {
		List<JSONArray> carConfigs = new ArrayList<JSONArray>();
		String buyConfigs = car.buyConfigs;
		// null, an empty string and the literal text "null" all mean no options, so no dialog
		// opens.
		if (buyConfigs != null && !buyConfigs.equals("")
				&& !buyConfigs.equals("null")) {
			try {
				JSONObject jsonObject = new JSONObject(buyConfigs);
				JSONArray array = jsonObject.names();
				// names() returns null for an empty object, which gives count 0 and leaves
				// carConfigs empty.
				int count = array == null ? 0 : array.length();

				/*
				 * 按照键值升序排列
				 */
				for (int i = 0; i < count - 1; i++) {
					for (int j = i + 1; j < count; j++) {
						if (array.getInt(i) > array.getInt(j)) {
							int tem = array.getInt(i);
							array.put(i, array.getInt(j) + "");
							array.put(j, tem + "");
						}
					}
				}

				for (int i = 0; i < count; i++) {
					// Each key's array is added in ascending key order, so index 0 of carConfigs
					// belongs to the smallest key.
					carConfigs.add(jsonObject.getJSONArray(array.getString(i)));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Reached even after a JSONException, in which case carConfigs holds only the entries
			// parsed before the failure; with no entry at all no dialog is shown.
			if (!carConfigs.isEmpty()) {
				showPurchaseDialog(car.id, carConfigs, imageUrl, carName);
			}
		}
	}

	/*
	 * 显示购买的对话框
	 */
	private void showPurchaseDialog(String carId, List<JSONArray> carConfigs,
			String imageUrl, String carName) {

		// The widgets below are looked up inside this dialog's layout, not the fragment's.
		Dialog dialog = purchaseDialog.createBottomLeftDialog();

		ImageView imageView = (ImageView) dialog
				.findViewById(R.id.car_purchase_pic);

		String finalImageUrl = imageUrl;
		ImageLoader.getInstance().displayImage(finalImageUrl, imageView,
				imageOptions);

		TextView carNameText = (TextView) dialog
				.findViewById(R.id.car_purchase_car_name);
		carNameText.setText(Html.fromHtml("购买" + "<font color='#E92D6F'>"
				+ carName + "</font>"));

		GridView dateList = (GridView) dialog
				.findViewById(R.id.car_purchase_date_list);
		CarDayAdapter dateAdapter = new CarDayAdapter(this, carConfigs);
		dateList.setAdapter(dateAdapter);

		coinView = (TextView) dialog.findViewById(R.id.car_purchase_coin_count);
		// The coin text starts at element 1 of the smallest-key array; a JSONException only leaves
		// the text unset.
		try {
			coinView.setText(Html.fromHtml("<font color='#E92D6F'>"
					+ carConfigs.get(0).getString(1) + "</font>" + "聊币"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Button buy = (Button) dialog.findViewById(R.id.car_purchase_buy);
		// The listener receives the same carConfigs list and day adapter that back the grid,
		// together with the car id.
		buy.setOnClickListener(new CarBuyClickListener(this, dialog,
				dateAdapter, carId, carConfigs));
	}

	/*
	 * 购买坐骑
	 */
	final void buyCar(String carId, int currentDays) {
		// The non-cancelable loading dialog is shown before the request and handed to the response
		// handler.
		LoadingDialog loadingDialog = new LoadingDialog(getActivity(),
				R.style.dialog);
		loadingDialog.setCancelable(false);
		loadingDialog.show();

		/**
		 * 访问网络，购买坐骑
		 */
		String url = ApiUrls.carBuyUrl + "?PHPSESSID=" + LiveRoomState.streamName;
		RequestParams params = new RequestParams();
		params.put("carId", carId);
		params.put("buyTime", currentDays);
		// receiveUid and smsCode are always sent empty from this method.
		params.put("receiveUid", "");
		params.put("smsCode", "");
		HttpUtils.postJson(url, params, new CarBuyResponseHandler(this,
				loadingDialog));
	}

	/*
	 * 加载坐骑列表
	 */
	final void loadCars() {
		String url = ApiUrls.carListUrl + "?PHPSESSID="
				+ LiveRoomState.streamName;
		// A GET with no body parameters; the session id rides in the query string.
		HttpUtils.getJson(url, null, new CarMallResponseHandler(this));
	}

	@Override
	public void onPause() {
		super.onPause();
		// The page name "CarMall" must match the onPageStart call in onResume for MobclickAgent to
		// pair the two.
		MobclickAgent.onPageEnd("CarMall");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CarMall");
	}
}
