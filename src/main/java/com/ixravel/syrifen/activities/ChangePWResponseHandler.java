package com.ixravel.syrifen.activities;

import com.ixravel.syrifen.tools.LiveHelper;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ChangePWResponseHandler extends JsonHttpResponseHandler
{

	final ChangePWActivity activity;

	ChangePWResponseHandler(ChangePWActivity changepwactivity1)
	{
		super();
		activity = changepwactivity1;
	}

	@Override
	public void onFailure(int i, Header aheader[], Throwable throwable,
			JSONObject jsonobject)
	{
		super.onFailure(i, aheader, throwable, jsonobject);
		activity.progressController.dismissProgressDialog();
		// On failure, both the loading view and the submit state are reset, as onSuccess does
		// after any code.
		activity.setSubmitEnabled(false);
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
			if (jsonobject.getInt("code") == 0)
			{
				// Local login state is cleared before logout is requested, so the app is signed
				// out locally whatever the logout reply is.
				activity.clearLoginState();
				activity.requestLogout();
			} else
			{
				String data = jsonobject.getString("data");
				String s6 = "";

				// data is a JSON string. When empty, the alert shows the top-level info instead.
				if (data != null && !data.equals(""))
				{
					JSONObject jsonobject1 = new JSONObject(data);
					s6 = jsonobject1.getString("info");
					LiveHelper.showAlertDialog(activity, s6);
				} else
				{
					s6 = jsonobject.getString("info");
					LiveHelper.showAlertDialog(activity, s6);
				}
			}
			activity.progressController.dismissProgressDialog();
			activity.setSubmitEnabled(false);
		} catch (JSONException jsonexception)
		{
			jsonexception.printStackTrace();
			activity.progressController.dismissProgressDialog();
			activity.setSubmitEnabled(false);
		}
	}
}
