/*
 * Handles the reply to submitting the bind-phone form. Code 0 shows a success toast, returns
 * RESULT_OK and finishes; any other code shows the server's info in an alert. The progress dialog
 * is dismissed on every path. onFinish, which the library calls after success or failure, calls
 * setSubmitEnabled(false).
 */
package com.ixravel.syrifen.activities;

import android.app.Activity;

import com.ixravel.syrifen.tools.LiveHelper;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.tools.ToastHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class BindMobileSubmitHandler extends JsonHttpResponseHandler
{

	final BindMobilePhoneActivity activity;

	BindMobileSubmitHandler(BindMobilePhoneActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header headers[], Throwable throwable,
			JSONObject errorResponse)
	{
		super.onFailure(statusCode, headers, throwable, errorResponse);
		// On a transport failure only the progress dialog is dismissed, with no message to the
		// user.
		activity.loadingHelper.dismissProgressDialog();
	}

	@Override
	public void onFinish()
	{
		super.onFinish();
		activity.setSubmitEnabled(false);
	}

	@Override
	public void onSuccess(int statusCode, Header headers[], JSONObject response)
	{
		super.onSuccess(statusCode, headers, response);

		try
		{
			if (response.getInt("code") == 0)
			{
				ToastHelper toastHelper = new ToastHelper(activity,
						activity.getString(R.string.bank_add_success));
				toastHelper.show();
				// The caller receives RESULT_OK with no data intent or extras.
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			} else
			{
				// data is read as text and parsed again. Nonempty data supplies the info, and
				// otherwise the top-level info is shown.
				String data = response.getString("data");
				String info = "";

				if (data != null && !data.equals(""))
				{
					JSONObject dataObject = new JSONObject(data);
					info = dataObject.getString("info");
					LiveHelper.showAlertDialog(activity, info);
				} else
				{
					info = response.getString("info");
					LiveHelper.showAlertDialog(activity, info);
				}
			}
			// Reached for either code. A JSONException skips it, and the catch below dismisses
			// the loading view.
			activity.loadingHelper.dismissProgressDialog();
		} catch (JSONException e)
		{
			e.printStackTrace();
			activity.loadingHelper.dismissProgressDialog();
		}
	}
}
