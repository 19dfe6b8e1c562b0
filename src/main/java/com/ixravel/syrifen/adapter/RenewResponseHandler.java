/*
 * Handles the reply to a car purchase post. Code 0 stores the converted data.data.time in the
 * car's itemExpireTime, makes it the active car and refreshes the list; code 140 opens the
 * recharge dialog; any other code shows the server's info text. A failure delivered as a JSON
 * object closes the dialog and shows a connection-failure toast.
 */
package com.ixravel.syrifen.adapter;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.tools.ToastHelper;
import com.syrifen.view.LoadingDialog;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class RenewResponseHandler extends JsonHttpResponseHandler {
	final CarListAdapter owner;
	final LoadingDialog dialog;
	final int position;

	RenewResponseHandler(CarListAdapter owner,
			LoadingDialog dialog, int position) {
		this.owner = owner;
		this.dialog = dialog;
		this.position = position;

	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		dialog.dismiss();
		ToastHelper toast = new ToastHelper(owner.context, owner.context
				.getString(R.string.connect_fail));
		toast.show();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		// Dismissed before parsing so the dialog closes even if the body lacks the expected
		// fields.
		dialog.dismiss();
		try {
			int code = response.getInt("code");
			if (code == 0) {
				ToastHelper toast = new ToastHelper(owner.context,
						"续费成功！\n请到我的道具中查看");
				toast.showCustomView();
				String expireTime = response.getJSONObject("data")
						.getJSONObject("data").getString("time");
				owner.cars.get(position).itemExpireTime = com.ixravel.syrifen.tools.TimeFormatter
						.toTimestamp(expireTime);
				// Example: selectedIndex 1 and position 3 set car 1 to status 0 and car 3 to 1;
				// renewing the active car leaves statuses as they are.
				if (owner.selectedIndex != position) {
					if (owner.selectedIndex != -1) {
						owner.cars.get(owner.selectedIndex).status = 0;
					}
					owner.cars.get(position).status = 1;
				}
				owner.selectedIndex = position;
				owner.notifyDataSetChanged();
			} else if (code == 140) {
				owner.dialogHelper.createRechargeDialog();
			} else {
				owner.dialogHelper.createMessageDialog(
						response.getString("info"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
