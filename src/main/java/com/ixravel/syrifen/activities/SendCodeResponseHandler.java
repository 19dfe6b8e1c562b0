/*
 * Handles the reply to the send-code request on BoundPhoneAndLogin. A transport failure and code 0
 * take the same steps: hide the progress bar, show loginButton with the full 60-second text, and
 * call startCountdown. A nonzero code shows sendCodeButton again with an error toast and starts no
 * countdown.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.tools.ToastHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

// 发送验证码后开始倒计时
class SendCodeResponseHandler extends JsonHttpResponseHandler
{

	final BoundPhoneAndLogin activity;

	SendCodeResponseHandler(BoundPhoneAndLogin boundPhoneAndLogin)
	{
		super();
		activity = boundPhoneAndLogin;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
	        JSONObject response)
	{
		super.onFailure(statusCode, headers, throwable, response);
		activity.progressBar.setVisibility(View.GONE);
		activity.loginButton.setVisibility(View.VISIBLE);
		// The text is set before startCountdown, so the button shows the full count at once rather
		// than waiting for the first tick.
		activity.loginButton.setText("重新获取60s");
		activity.startCountdown();
	}

	@Override
	public void onFinish()
	{
		super.onFinish();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response)
	{
		super.onSuccess(statusCode, headers, response);

		try
		{
			if (response.getInt("code") == 0)
			{
				activity.progressBar.setVisibility(View.GONE);
				activity.loginButton.setVisibility(View.VISIBLE);
				activity.loginButton.setText("重新获取60s");
				activity.startCountdown();
			} else
			{
				// Here sendCodeButton comes back instead of loginButton, so the user can request a
				// code again immediately.
				activity.sendCodeButton.setVisibility(View.VISIBLE);
				activity.progressBar.setVisibility(View.GONE);
				ToastHelper toastHelper = new ToastHelper(activity,
				        activity.getString(R.string.msg_submit_error));
				toastHelper.show();
			}
		} catch (JSONException e)
		{
			// A missing code is only logged, and none of the view changes above are made.
			e.printStackTrace();
		}
	}
}
