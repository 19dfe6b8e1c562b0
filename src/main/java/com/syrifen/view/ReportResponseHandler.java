/*
 * Receives the result of the report post, and every callback dismisses the loading dialog. The
 * JSONObject failure shows the network-error string; all other failures, and successes that bring
 * a JSON array or plain text, are routed to it. Only a JSON object success is read: code 0 shows a
 * thank-you toast and closes the report dialog, and any other code shows the server's info text.
 */
package com.syrifen.view;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import com.ixravel.syrifen.R;
import com.ixravel.syrifen.tools.ToastHelper;

class ReportResponseHandler extends JsonHttpResponseHandler {

	final ReportDialog dialog;
	final LoadingDialog progressDialog;

	ReportResponseHandler(ReportDialog dialog,
			LoadingDialog progressDialog) {
		this.dialog = dialog;
		this.progressDialog = progressDialog;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		progressDialog.dismiss();
		new ToastHelper(dialog.context, dialog.context
				.getString(R.string.network_error)).show();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONArray errorResponse) {
		onFailure(statusCode, headers, throwable, (JSONObject) null);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		onFailure(statusCode, headers, throwable, (JSONObject) null);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
		onFailure(statusCode, headers, null, (JSONObject) null);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		onFailure(statusCode, headers, null, (JSONObject) null);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		// Dismissed before parsing, so it also closes when code or info is missing and the
		// JSONException is only printed.
		progressDialog.dismiss();
		try {
			if (response.getInt("code") == 0) {
				new ToastHelper(dialog.context,
						"举报成功，感谢您的支持!").show();
				dialog.dismiss();
			} else {
				new ToastHelper(dialog.context, response.getString("info"))
						.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
