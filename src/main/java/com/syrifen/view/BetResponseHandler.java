/*
 * Handles the server reply to a bet posted by TreasureBetDialog. Both failure callbacks end in
 * dismissing the loading dialog and showing a network message. On success, code 0 confirms the
 * bet, updates the selected item's counts in place and redraws the list, while any other code
 * shows the server's info text.
 */
package com.syrifen.view;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.tools.ToastHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class BetResponseHandler extends JsonHttpResponseHandler {

	private final TreasureBetDialog owner;
	private final LoadingDialog loading;
	/**
	 * Number of bets sent with this request, captured when it was posted so later edits to the
	 * field do not change what gets added.
	 */
	private final int count;

	BetResponseHandler(TreasureBetDialog dialog, LoadingDialog loadingDialog,
			int c) {
		owner = dialog;
		loading = loadingDialog;
		count = c;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable e,
			JSONObject response) {
		loading.dismiss();
		owner.dialogFactory.createMessageDialog("网络不给力");
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString,
			Throwable e) {
		// Routes text failures through the JSON variant so both failure paths dismiss the loading
		// dialog.
		onFailure(statusCode, headers, e, (JSONObject) null);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			int code = response.getInt("code");
			loading.dismiss();
			if (code == 0) {
				ToastHelper helper = new ToastHelper(owner.context, "成功夺宝" + count
						+ "人次");
				helper.show();
				// Updates the local counts instead of refetching; e.g. hasNums 40 and a bet of 5
				// become 45, and myBetNum rises by the same 5.
				owner.selectedItem.setHasNums(owner.selectedItem.getHasNums()
						+ count);
				owner.selectedItem.setMyBetNum(owner.selectedItem.getMyBetNum()
						+ count);
				owner.adapter.notifyDataSetChanged();
			} else {
				// Non-zero codes carry a message under "info" that is shown as it is.
				String text = response.getString("info");
				owner.dialogFactory.createMessageDialog(text);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
