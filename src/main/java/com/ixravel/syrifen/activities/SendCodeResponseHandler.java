package com.ixravel.syrifen.activities;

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

	SendCodeResponseHandler(BoundPhoneAndLogin boundphoneandlogin)
	{
		super();
		activity = boundphoneandlogin;
	}

	/**
	 * A network failure is handled like success. The countdown still starts, so the user must wait
	 * before requesting again.
	 */
	@Override
	public void onFailure(int i, Header[] aheader, Throwable throwable,
	        JSONObject jsonobject)
	{
		super.onFailure(i, aheader, throwable, jsonobject);
		activity.progressBar.setVisibility(8);
		activity.loginButton.setVisibility(0);
		activity.loginButton.setText("重新获取60s");
		activity.startCountdown();
	}

	@Override
	public void onFinish()
	{
		super.onFinish();
	}

	@Override
	public void onSuccess(int i, Header[] aheader, JSONObject jsonobject)
	{
		super.onSuccess(i, aheader, jsonobject);

		try
		{
			if (jsonobject.getInt("code") == 0)
			{
				activity.progressBar.setVisibility(8);
				activity.loginButton.setVisibility(0);
				// The starting label shows 60, matching the value BoundPhoneCountdownHandler
				// resets countdownSeconds to.
				activity.loginButton.setText("重新获取60s");
				activity.startCountdown();
			} else
			{
				// On a server error the send button comes back and no countdown starts, so the
				// user can retry at once.
				activity.sendCodeButton.setVisibility(0);
				activity.progressBar.setVisibility(8);
				ToastHelper toasthelper = new ToastHelper(activity,
				        activity.getString(R.string.msg_submit_error));
				toasthelper.show();
			}
		} catch (JSONException jsonexception)
		{
			jsonexception.printStackTrace();
		}
	}
}
