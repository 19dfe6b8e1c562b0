package com.ixravel.syrifen.activities;

import com.ixravel.syrifen.tools.LiveHelper;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.tools.ToastHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of the bind submit. Success shows a toast and closes with RESULT_OK and no extras.
 */
class BindMobileSubmitHandler extends JsonHttpResponseHandler
{

	final BindMobilePhoneActivity activity;

	BindMobileSubmitHandler(BindMobilePhoneActivity bindmobilephoneactivity)
	{
		super();
		activity = bindmobilephoneactivity;
	}

	@Override
	public void onFailure(int i, Header aheader[], Throwable throwable,
			JSONObject jsonobject)
	{
		super.onFailure(i, aheader, throwable, jsonobject);
		activity.loadingHelper.dismissProgressDialog();
	}

	@Override
	public void onFinish()
	{
		super.onFinish();
		// Runs after success and failure alike, so the submit state is reset after every request.
		activity.setSubmitEnabled(false);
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
						activity.getString(R.string.bank_add_success));
				toasthelper.show();
				activity.setResult(-1);
				activity.finish();
			} else
			{
				String data = jsonobject.getString("data");
				String s3 = "";

				if (data != null && !data.equals(""))
				{
					JSONObject jsonobject1 = new JSONObject(data);
					s3 = jsonobject1.getString("info");
					LiveHelper.showAlertDialog(activity, s3);
				} else
				{
					s3 = jsonobject.getString("info");
					LiveHelper.showAlertDialog(activity, s3);
				}
			}
			// Reached for either code. A JSONException skips it, and the catch below dismisses
			// the loading view.
			activity.loadingHelper.dismissProgressDialog();
		} catch (JSONException jsonexception)
		{
			jsonexception.printStackTrace();
			activity.loadingHelper.dismissProgressDialog();
		}
	}
}
