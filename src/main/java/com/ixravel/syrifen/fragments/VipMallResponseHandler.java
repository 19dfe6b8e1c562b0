/*
 * Handles the VIP mall reply and fills the fragment's panels. With code 0, fastjson parses the
 * data object into a MallVipCardModel, the content panel is shown and the banner is loaded through
 * VipBannerImageListener. The config list feeds the list view's VipShopAdapter, and the right list
 * feeds the grid's adapter. A failed request, a non-zero code or a JSON error all show the retry
 * panel, and the first two also show a toast.
 */
package com.ixravel.syrifen.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.adapter.ExclusiveOrGuardGridAdapter;
import com.ixravel.syrifen.adapter.VipShopAdapter;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.MallVipCardModel;
import com.ixravel.syrifen.entity.MallVipModel;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.ToastHelper;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class VipMallResponseHandler extends JsonHttpResponseHandler {

	VipMallResponseHandler(VipMallFragment fragment) {
		super();

		this.fragment = fragment;
	}

	final VipMallFragment fragment;

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);

		// A failed request shows the retry panel along with the check_wifi string as a toast.
		fragment.showPanel(R.id.state_retry);
		ToastHelper toastHelper = new ToastHelper(fragment.getActivity(),
				fragment.getString(R.string.check_wifi));
		toastHelper.show();

	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		super.onSuccess(statusCode, headers, response);

		try {
			if (response.getInt("code") == 0) {

				JSONObject data = response.getJSONObject("data");

				MallVipCardModel vipCardModel = JSON.parseObject(
						data.toString(), MallVipCardModel.class);

				if (data == null || data.equals("") || data.equals("null")) {
					fragment.showPanel(R.id.state_retry);
					return;
				}

				// 显示内容区域
				fragment.showPanel(R.id.state_content);

				// 加载横幅图片
				String finalCarBanner = ApiUrls.baseUrl
						+ vipCardModel.getBannerUrl();
				// The banner path is appended to ApiUrls.baseUrl as it is; unlike
				// CarMallResponseHandler, no leading slash is removed.
				ImageLoader.getInstance().loadImage(finalCarBanner,
						LiveRoomState.displayOptions,
						new VipBannerImageListener(this));

				// 收取配置列表
				List<MallVipModel> vipModel = vipCardModel.getConfigList();

				// The list adapter gets the config list and an inflater built from
				// fragment.context.
				VipShopAdapter adapter = new VipShopAdapter(fragment.context,
						vipModel, LayoutInflater.from(fragment.context));

				// 刷新列表数据
				fragment.listView.setAdapter(adapter);

				// 收取权限列表
				fragment.vipList = vipCardModel.getRightList();

				// The grid adapter receives the same right list that is kept in fragment.vipList.
				ExclusiveOrGuardGridAdapter ringhtAdapter = new ExclusiveOrGuardGridAdapter(
						fragment.getActivity(), fragment.vipList);

				// 加载权限列表
				fragment.gridView.setAdapter(ringhtAdapter);

				// 设置selector
				fragment.gridView.setSelector(new ColorDrawable(Color
						.parseColor("#dbdbdb")));

			} else {

				// A non-zero code shows the retry panel and the server's info text as a toast. If
				// info is missing, control jumps to the catch below, which shows the retry panel
				// again without a toast.
				fragment.showPanel(R.id.state_retry);
				ToastHelper toastHelper = new ToastHelper(
						fragment.getActivity(), response.getString("info"));
				toastHelper.show();
			}// end of if

		} catch (JSONException e) {
			// A missing or mistyped field is logged and the load-failed panel is shown.
			e.printStackTrace();
			fragment.showPanel(R.id.state_retry);
		}
	}
}
