/*
 * Reacts to the reply of the bind-phone SMS code request. A transport failure or a nonzero code
 * restores countdown from savedCountdown and then reports the problem. Code 0 leaves countdown
 * untouched here.
 */
package com.ixravel.syrifen.activities;

import com.ixravel.syrifen.R;
import com.ixravel.syrifen.tools.LiveHelper;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.tools.ToastHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

// 发送验证码 成功、失败的回调
class BindMobileCodeFailureHandler extends JsonHttpResponseHandler
{

	final BindMobilePhoneActivity activity;

	BindMobileCodeFailureHandler(BindMobilePhoneActivity bindMobilePhoneActivity)
	{
		super();
		activity = bindMobilePhoneActivity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject response)
	{
		super.onFailure(statusCode, headers, throwable, response);
		// This is the same restore as the nonzero-code branch of onSuccess, so both failure paths
		// leave countdown equal to savedCountdown.
		activity.countdown = activity.savedCountdown;
		(new ToastHelper(activity,
				activity.getString(R.string.sms_code_request_failed))).show();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response)
	{
		super.onSuccess(statusCode, headers, response);

		try
		{
			// Only a nonzero code is handled. The message is data's info when data is nonempty
			// text, which is parsed again as a JSON object; otherwise it is the top-level info.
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

				activity.countdown = activity.savedCountdown;
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
