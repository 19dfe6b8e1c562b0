package com.ixravel.syrifen.activities;

import com.ixravel.syrifen.R;
import com.ixravel.syrifen.tools.LiveHelper;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.tools.ToastHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback for sending the bind code. A network failure or a non-zero code restores the send
 * button and the countdown start value.
 */
class BindMobileCodeResponseHandler extends JsonHttpResponseHandler
{

	final BindMobilePhoneActivity activity;

	BindMobileCodeResponseHandler(BindMobilePhoneActivity bindmobilephoneactivity)
	{
		super();
		activity = bindmobilephoneactivity;
	}

	@Override
	public void onFailure(int i, Header aheader[], Throwable throwable,
			JSONObject jsonobject1)
	{
		super.onFailure(i, aheader, throwable, jsonobject1);
		activity.resetSendButton();
		// The next send starts from the full saved count, not from where this attempt stopped.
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
	public void onSuccess(int i, Header aheader[], JSONObject jsonobject)
	{
		super.onSuccess(i, aheader, jsonobject);

		try
		{
			// A non-zero code is an error. The message comes from the JSON string in data if
			// present, otherwise from the top-level info.
			if (jsonobject.getInt("code") != 0)
			{
				String s = jsonobject.getString("data");
				String s2 = "";

				if (s != null && !s.equals(""))
				{
					JSONObject jsonobject1 = new JSONObject(s);
					s2 = jsonobject1.getString("info");
					LiveHelper.showAlertDialog(activity, s2);
				} else
				{
					s2 = jsonobject.getString("info");
					LiveHelper.showAlertDialog(activity, s2);
				}

				activity.resetSendButton();
				activity.countdown = activity.savedCountdown;
			}
		} catch (JSONException jsonexception)
		{
			jsonexception.printStackTrace();
		}
	}
}
