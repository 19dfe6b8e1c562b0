/*
 * Handles the reply to the password-change submit. Code 0 calls clearLoginState and then
 * requestLogout; other codes alert with the server's info. Every path, including a transport
 * failure and a malformed reply, dismisses the progress dialog and calls setSubmitEnabled(false).
 */
package com.ixravel.syrifen.activities;

import com.ixravel.syrifen.tools.LiveHelper;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ChangePWResponseHandler extends JsonHttpResponseHandler
{

	final ChangePWActivity activity;

	ChangePWResponseHandler(ChangePWActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header headers[], Throwable throwable,
			JSONObject errorResponse)
	{
		super.onFailure(statusCode, headers, throwable, errorResponse);
		activity.progressController.dismissProgressDialog();
		activity.setSubmitEnabled(false);
	}

	@Override
	public void onFinish()
	{
		super.onFinish();
	}

	@Override
	public void onSuccess(int statusCode, Header headers[], JSONObject response)
	{
		super.onSuccess(statusCode, headers, response);

		try
		{
			if (response.getInt("code") == 0)
			{
				activity.clearLoginState();
				activity.requestLogout();
			} else
			{
				// The info comes from data's nested info when data is nonempty text, and from the
				// top-level info otherwise.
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
			activity.progressController.dismissProgressDialog();
			activity.setSubmitEnabled(false);
		} catch (JSONException e)
		{
			// The catch repeats both cleanup calls because the exception skips the ones at the end
			// of the try.
			e.printStackTrace();
			activity.progressController.dismissProgressDialog();
			activity.setSubmitEnabled(false);
		}
	}
}
