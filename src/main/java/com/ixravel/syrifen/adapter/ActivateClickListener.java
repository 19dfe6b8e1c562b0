/*
 * Handles a tap on a car row's button by showing a loading dialog and posting an activation
 * request with status 1 and the car's itemId. The adapter, car and row position are kept so that
 * ActivateResponseHandler can update the list once the server answers.
 */
package com.ixravel.syrifen.adapter;

import android.view.View;

import com.loopj.android.http.RequestParams;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.entity.CarInfo;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.HttpUtils;
import com.syrifen.view.LoadingDialog;

class ActivateClickListener implements View.OnClickListener {

	final CarListAdapter owner;
	final CarInfo car;
	final int position;

	ActivateClickListener(CarListAdapter owner,
			CarInfo car, int position) {
		this.owner = owner;
		this.car = car;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		final LoadingDialog loadingDialog = new LoadingDialog(
				owner.context, R.style.dialog);
		// Not cancelable, so the dialog stays up until the response handler dismisses it on
		// success or failure.
		loadingDialog.setCancelable(false);
		loadingDialog.show();
		RequestParams params = new RequestParams();
		params.put("status", "1");
		params.put("carId", car.itemId);
		HttpUtils.postJson(ApiUrls.activateUrl + "?PHPSESSID="
				+ LiveRoomState.streamName, params,
				new ActivateResponseHandler(this, loadingDialog));
	}

}
