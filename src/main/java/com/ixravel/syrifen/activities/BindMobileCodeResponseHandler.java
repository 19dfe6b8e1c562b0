/*
 * Handles the reply of the bind-phone SMS code request. A transport failure or a nonzero code
 * calls resetSendButton and restores countdown from savedCountdown. The failure adds a toast, and
 * the nonzero code adds an alert with the server's info. Code 0 leaves the running countdown
 * alone.
 */
package com.ixravel.syrifen.activities;

import com.ixravel.syrifen.R;
import com.ixravel.syrifen.tools.LiveHelper;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.tools.ToastHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class BindMobileCodeResponseHandler extends JsonHttpResponseHandler
{

	final BindMobilePhoneActivity activity;

	BindMobileCodeResponseHandler(BindMobilePhoneActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header headers[], Throwable throwable,
			JSONObject errorResponse)
	{
		super.onFailure(statusCode, headers, throwable, errorResponse);
		activity.resetSendButton();
		activity.countdown = activity.savedCountdown;
		(new ToastHelper(activity,
				activity.getString(R.string.sms_code_request_failed))).show();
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
			// The info comes from data when the data text is nonempty, and from the top level
			// otherwise. For example, code 1 with empty data shows response.info.
			if (response.getInt("code") != 0)
			{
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

				activity.resetSendButton();
				activity.countdown = activity.savedCountdown;
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
