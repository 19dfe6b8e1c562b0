/*
 * Handles the reply for the online charm-star reward and updates FreeGiftFragment's fields and
 * text views. A reply with code 0 fills four counters from the data object and writes the rule
 * line and the current count. It then either notes that today's cap is reached or starts a
 * FreeGiftCountDownTimer for the remaining time. Other codes leave the views unchanged.
 */
package com.ixravel.syrifen.fragments;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class FreeGiftResponseHandler extends JsonHttpResponseHandler {
	FreeGiftResponseHandler(FreeGiftFragment fragment) {
		super();
		this.fragment = fragment;
	}

	final FreeGiftFragment fragment;

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);

		// On failure both values are zeroed and the title reads 获取失败. countText ends up showing 0
		// because the last setText wins.
		fragment.charmValue = 0;
		fragment.charmLevel = 0;

		fragment.countText.setText("获取失败");
		fragment.titleText.setText("获取失败");
		fragment.titleText.setVisibility(View.VISIBLE);
		fragment.countText.setText(String.valueOf(fragment.charmValue));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			int code = response.getInt("code");
			if (code == 0) {// 获取在线魅力星信息成功
				JSONObject data = response.getJSONObject("data");
				fragment.charmValue = data.getInt("leftCount");// 获取在线魅力星的值
				fragment.charmLevel = data.getInt("count");
				fragment.charmRank = data.getInt("timeInterval");
				fragment.charmTotal = data.getInt("leftTime");
				// timeInterval is divided by 60 with integer division, so 1800 with count 5 gives
				// "在线30分钟获取1个，上限5个".
				fragment.titleText.setText("在线" + fragment.charmRank / 60
						+ "分钟获取1个，上限" + fragment.charmLevel + "个");
				fragment.titleText.setVisibility(View.VISIBLE);
				fragment.countText.setText(String.valueOf(fragment.charmValue));
				int todayHasGet = data.getInt("hasGetCount");
				// The cap counts as reached only when hasGetCount equals count exactly.
				if (todayHasGet == fragment.charmLevel) {
					fragment.titleText.append("\n您今日的魅力星获取数量已达上限");
					fragment.descText.setVisibility(View.GONE);
				} else {
					// leftTime is multiplied by 1000 to get milliseconds, with a one-second tick,
					// so 90 becomes a 90000 ms countdown.
					fragment.countdownTimer = new FreeGiftCountDownTimer(
							fragment, fragment.charmTotal * 1000, 1000L);
					fragment.countdownTimer.start();// 用剩余毫秒数来计时
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
