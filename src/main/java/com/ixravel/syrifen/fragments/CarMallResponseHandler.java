/*
 * Handles the car mall list request. On success it hides the loading icon, starts loading the
 * banner through CarBannerImageListener and parses the car list. It then groups the cars by typeId
 * into the fragment's map and adds a category view for selected types. On failure it repeats the
 * request once through loadCars before showing the retry view.
 */
package com.ixravel.syrifen.fragments;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.CarInfo;
import com.ixravel.syrifen.tools.ApiUrls;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CarMallResponseHandler extends JsonHttpResponseHandler {
	CarMallResponseHandler(CarMallFragment fragment) {
		super();
		this.fragment = fragment;
	}

	final CarMallFragment fragment;

	/**
	 * Static, so the one-retry allowance is shared by every instance. A success resets it. A
	 * second failure in a row also resets it, so the next load again gets one retry.
	 */
	private static boolean retried;

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		// The loading icon stays visible through one repeated request; if that request also fails
		// it is hidden and the retry view shown.
		super.onFailure(statusCode, headers, throwable, errorResponse);
		// 请求失败，重新请求

		if (!retried) {
			retried = true;
			fragment.loadCars();
		} else {
			retried = false;
			fragment.iconView.setVisibility(View.GONE);
			fragment.emptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		retried = false;

		// The icon is hidden before parsing, so a malformed reply still leaves it hidden.
		fragment.iconView.setVisibility(View.GONE);
		try {
			JSONObject data = response.getJSONObject("data");
			String carBanner = data.getString("carBanner");

			String finalCarBanner = null;
			// Only one leading slash is removed before the path is joined to ApiUrls.baseUrl, so
			// "/img/a.png" and "img/a.png" both become baseUrl + "img/a.png".
			if (carBanner.startsWith("/")) {
				carBanner = carBanner.substring(1);
			}
			finalCarBanner = ApiUrls.baseUrl + carBanner;

			ImageLoader.getInstance().loadImage(finalCarBanner,
					LiveRoomState.displayOptions,
					new CarBannerImageListener(this));

			JSONArray carArray = data.getJSONArray("list");
			fragment.cars = JSON.parseArray(carArray.toString(), CarInfo.class);
			for (CarInfo carInfo : fragment.cars) {
				// Cars with the same typeId are appended to one shared list in the fragment's map.
				if (fragment.carsByType.containsKey(carInfo.typeId)) {
					fragment.carsByType.get(carInfo.typeId).add(carInfo);
				} else {
					List<CarInfo> cars = new ArrayList<CarInfo>();
					cars.add(carInfo);
					fragment.carsByType.put(carInfo.typeId, cars);
				}
			}
			// 只为指定类型添加分类视图
			for (Map.Entry<Integer, List<CarInfo>> entry : fragment.carsByType
					.entrySet()) {
				// Only types 1, 2, 3, 4 and 10 get a category view. Cars of other types are still
				// grouped, but they get no category view.
				if (entry.getKey() == 1
						|| entry.getKey() == 2
						|| entry.getKey() == 3
						|| entry.getKey() == 4
						|| entry.getKey() == 10
				) {
					fragment.addCategoryView(entry.getKey());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
