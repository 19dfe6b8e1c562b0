/*
 * Handles the reply to a car purchase request, and dismisses the loading dialog first in both
 * outcomes. A network failure shows the check_wifi toast. A reply is routed by its code to a
 * success toast, the recharge dialog or a message dialog.
 */
package com.ixravel.syrifen.fragments;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.tools.ToastHelper;
import com.syrifen.view.LoadingDialog;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class CarBuyResponseHandler extends JsonHttpResponseHandler {
	CarBuyResponseHandler(CarMallFragment fragment, LoadingDialog dialog) {
		super();
		this.fragment = fragment;
		this.dialog = dialog;
	}

	final CarMallFragment fragment;
	final LoadingDialog dialog;

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		dialog.dismiss();
		ToastHelper toastHelper = new ToastHelper(fragment.getActivity(),
				fragment.getResources().getString(R.string.check_wifi));
		toastHelper.show();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		dialog.dismiss();
		try {
			// Code 0 is success, 140 opens the recharge prompt, and every other code shows the
			// server's info text. If code or info is absent, the JSONException is only logged, so
			// nothing is shown after the dialog closes.
			int code = response.getInt("code");
			if (code == 0) {// 购买成功，显示成功信息
				ToastHelper helper = new ToastHelper(fragment.context,
						"购买成功！\n请到我的道具中查看");
				helper.showCustomView();
			} else if (code == 140) {// 购买失败，显示余额不足提示
				fragment.purchaseDialog.createRechargeDialog();
			} else {
				String info = response.getString("info");
				fragment.purchaseDialog.createMessageDialog(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
