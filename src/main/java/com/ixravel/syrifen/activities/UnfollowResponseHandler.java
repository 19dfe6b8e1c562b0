/*
 * Handles the unfollow reply on AnchorHomeActivity. On code 0 it puts the follow button back to
 * the plus icon, white "关注TA" text and red background. It also flips anchorData.isFans and toasts
 * "已取消关注". Any other code shows the server's info text through ErrorMessages.
 */
package com.ixravel.syrifen.activities;

import android.graphics.Color;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.tools.ErrorMessages;
import com.ixravel.syrifen.tools.ToastHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class UnfollowResponseHandler extends JsonHttpResponseHandler {
	final AnchorHomeActivity activity;

	UnfollowResponseHandler(AnchorHomeActivity activity) {
		this.activity = activity;
	}

	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		activity.loadingHelper.dismissProgressDialog();
	}

	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);

		try {
			if (response.getInt("code") == 0) {
				activity.rankIcon.setImageResource(R.drawable.icon_plus);
				activity.incomeText.setText("关注TA");
				activity.incomeText.setTextColor(Color.parseColor("#ffffff"));
				activity.followLayout
						.setBackgroundResource(R.drawable.pk_button_red);

				activity.anchorData.isFans = (!activity.anchorData.isFans);

				new ToastHelper(activity, "已取消关注").show();
			} else {
				new ErrorMessages().showMessage(activity,
						response.getString("info"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Placed after the try block so the progress dialog also closes when a JSONException is
		// caught.
		activity.loadingHelper.dismissProgressDialog();
	}
}
