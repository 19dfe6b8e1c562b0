package com.ixravel.syrifen.activities;

import com.ixravel.syrifen.tools.LiveHelper;
import android.content.Intent;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.tools.ToastHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the bind submit result. On success it returns the number, with its middle digits hidden,
 * to the calling screen.
 */
class MobileMaskResultHandler extends JsonHttpResponseHandler
{

	final String mobile;
	final BindMobilePhoneActivity activity;

	MobileMaskResultHandler(BindMobilePhoneActivity bindmobilephoneactivity,
	        String phoneNumber)
	{
		super();
		activity = bindmobilephoneactivity;
		mobile = phoneNumber;
	}

	@Override
	public void onFailure(int i, Header[] aheader, Throwable throwable,
	        JSONObject jsonobject)
	{
		super.onFailure(i, aheader, throwable, jsonobject);
		activity.loadingHelper.dismissProgressDialog();
	}

	@Override
	public void onFinish()
	{
		super.onFinish();
		// onFinish runs after both success and failure, so setSubmitEnabled(false) is called every
		// time.
		activity.setSubmitEnabled(false);
	}

	@Override
	public void onSuccess(int i, Header[] aheader, JSONObject jsonobject)
	{
		super.onSuccess(i, aheader, jsonobject);

		try
		{
			if (jsonobject.getInt("code") == 0)
			{
				// Expects an 11-character number, e.g. 13812345678 becomes 138****5678. A shorter
				// string throws StringIndexOutOfBoundsException here.
				String s1 = mobile.subSequence(0, 3).toString();
				String s5 = mobile.substring(3, 7);
				String s6 = mobile.substring(7, 11);

				// 屏蔽手机号中间四位
				String s7 = s5.replace(s5, "****");

				StringBuffer stringbuffer = (new StringBuffer())
				        .append(s1.toString()).append(s7).append(s6);

				Intent intent = new Intent();
				intent.putExtra("mobile", stringbuffer.toString());
				// -1 is Activity.RESULT_OK. The caller reads the masked number from the mobile
				// extra.
				activity.setResult(-1, intent);

				ToastHelper toasthelper = new ToastHelper(activity,
				        activity.getString(R.string.add_success));
				toasthelper.show();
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
			// Loading is dismissed for both codes, and also by the catch below if a JSON field is
			// missing.
			activity.loadingHelper.dismissProgressDialog();
		} catch (JSONException jsonexception)
		{
			jsonexception.printStackTrace();
			activity.loadingHelper.dismissProgressDialog();
		}
	}
}
