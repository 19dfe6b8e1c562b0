package com.ixravel.syrifen.activities;

import com.ixravel.syrifen.tools.LiveHelper;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.tools.ToastHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows only a toast or an alert. It changes no screen state, and failures show nothing.
 */
class ChangePWNoticeHandler extends JsonHttpResponseHandler
{

	final ChangePWActivity activity;

	ChangePWNoticeHandler(ChangePWActivity changepwactivity1)
	{
		super();
		activity = changepwactivity1;
	}

	@Override
	public void onFailure(int i, Header aheader[], Throwable throwable,
			JSONObject jsonobject)
	{
		super.onFailure(i, aheader, throwable, jsonobject);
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
				ToastHelper toasthelper = new ToastHelper(activity,
						activity.getString(R.string.pw_modify_success));
				toasthelper.show();
			} else
			{
				String data = jsonobject.getString("data");
				String s4 = "";

				// data is a JSON string. When empty, the alert shows the top-level info instead.
				if (data != null && !data.equals(""))
				{
					JSONObject jsonobject1 = new JSONObject(data);
					s4 = jsonobject1.getString("info");
					LiveHelper.showAlertDialog(activity, s4);
				} else
				{
					s4 = jsonobject.getString("info");
					LiveHelper.showAlertDialog(activity, s4);
				}
			}
		} catch (JSONException jsonexception)
		{
			jsonexception.printStackTrace();
		}
	}
}
