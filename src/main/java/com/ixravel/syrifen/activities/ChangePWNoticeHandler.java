/*
 * Handles a password-change reply only through messages. Code 0 shows pw_modify_success as a
 * toast, and any other code shows the server's info in an alert. No other ChangePWActivity state
 * is touched, and transport failure and finish run only the library defaults.
 */
package com.ixravel.syrifen.activities;

import com.ixravel.syrifen.tools.LiveHelper;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.tools.ToastHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ChangePWNoticeHandler extends JsonHttpResponseHandler
{

	final ChangePWActivity activity;

	ChangePWNoticeHandler(ChangePWActivity changePWActivity)
	{
		super();
		activity = changePWActivity;
	}

	@Override
	public void onFailure(int statusCode, Header headers[], Throwable throwable,
			JSONObject response)
	{
		super.onFailure(statusCode, headers, throwable, response);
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
				ToastHelper toastHelper = new ToastHelper(activity,
						activity.getString(R.string.pw_modify_success));
				toastHelper.show();
			} else
			{
				// data is read as text and parsed again to reach its info; with empty data the
				// top-level info is used instead. A missing field is only logged.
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
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
