/*
 * Routes a JSON reply by its "code" field: 0 opens the room through LiveHelper, 266 shows the
 * input dialog again, 267 shows a persistent server-error dialog, and any other code toasts the
 * "info" text. The key and attempt given at construction are passed on to those LiveHelper calls.
 * A failed request shows a persistent network-error dialog that is stored in
 * LiveHelper.currentDialog so its button can dismiss it.
 */
package com.ixravel.syrifen.tools;

import android.app.Activity;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class ApiResponseHandler extends JsonHttpResponseHandler{
	final Context context;
	final String key;
	final int attempt;
	/**
	 * context must be an Activity, because both result paths cast it in order to call isFinishing.
	 */
	ApiResponseHandler(Context context, String key, int attempt) {
		this.context = context;
		this.key = key;
		this.attempt = attempt;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			switch (response.getInt("code")) {
			case 0:
				LiveHelper.openRoomActivity(context, key, attempt);

				break;
			case 266:
				LiveHelper.showInputDialog(context, key, attempt);
				break;
			case 267:
				LiveHelper.currentDialog = new DialogFactory(context)
						.createPersistentDialog();
				if (!((Activity) context).isFinishing()) {
					LiveHelper.currentDialog.show();
				}
				((TextView) LiveHelper.currentDialog
						.findViewById(R.id.dialog_content)).setText(context
						.getString(R.string.server_error));
				((Button) LiveHelper.currentDialog
						.findViewById(R.id.dialog_button))
						.setOnClickListener(new RetryDismissListener());
				break;

			default:
				new ToastHelper(context, response.getString("info")).show();
				break;
			}
		} catch (JSONException e) {
			// A reply with no "code" field, or with no "info" field on the default path, ends here
			// and shows nothing.
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		if (!((Activity) context).isFinishing()) {
			LiveHelper.currentDialog = new DialogFactory(context)
					.createPersistentDialog();
			LiveHelper.currentDialog.show();
			((TextView) LiveHelper.currentDialog
					.findViewById(R.id.dialog_content)).setText(context
					.getString(R.string.network_error));
			((Button) LiveHelper.currentDialog
					.findViewById(R.id.dialog_button))
					.setOnClickListener(new DismissDialogListener());
		}

	}

	@Override
	public void onFinish() {
		super.onFinish();
		// onFinish runs after both success and failure, so the isRequesting flag is cleared on
		// both paths.
		LiveHelper.isRequesting = false;
	}
}
