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

	BindMobileCodeFailureHandler(BindMobilePhoneActivity paramBindMobilePhoneActivity)
	{
		super();
		activity = paramBindMobilePhoneActivity;
	}

	@Override
	public void onFailure(int i, Header[] headers, Throwable throwable,
			JSONObject jsonobject)
	{
		super.onFailure(i, headers, throwable, jsonobject);
		// Unlike BindMobileCodeResponseHandler, this leaves the send button alone and only
		// restores the countdown value.
		activity.countdown = activity.savedCountdown;
		(new ToastHelper(activity,
				activity.getString(R.string.sms_code_request_failed))).show();
	}

	@Override
	public void onSuccess(int i, Header[] headers, JSONObject jsonobject)
	{
		super.onSuccess(i, headers, jsonobject);

		try
		{
			if (jsonobject.getInt("code") != 0)
			{
				String data = jsonobject.getString("data");
				String s2 = "";

				// data is parsed as a JSON string. When it is empty, the alert text is read from
				// the top-level info instead.
				if (data != null && !data.equals(""))
				{
					JSONObject jsonobject1 = new JSONObject(data);
					s2 = jsonobject1.getString("info");
					LiveHelper.showAlertDialog(activity, s2);
				} else
				{
					s2 = jsonobject.getString("info");
					LiveHelper.showAlertDialog(activity, s2);
				}

				activity.countdown = activity.savedCountdown;
			}
		} catch (JSONException jsonexception)
		{
			jsonexception.printStackTrace();
		}
	}
}
