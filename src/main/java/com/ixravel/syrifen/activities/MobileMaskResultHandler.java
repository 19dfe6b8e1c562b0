/*
 * Handles the reply to binding a mobile number and returns a masked copy of the number to the
 * caller. On code 0 it joins the first three digits, four asterisks and characters 8 to 11, and
 * puts the result in the result intent with RESULT_OK. It then toasts add_success and finishes.
 * Other codes alert the server's info. The progress dialog closes on every path, and onFinish
 * calls setSubmitEnabled(false) after success or failure.
 */
package com.ixravel.syrifen.activities;

import com.ixravel.syrifen.tools.LiveHelper;
import android.app.Activity;
import android.content.Intent;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.tools.ToastHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class MobileMaskResultHandler extends JsonHttpResponseHandler
{

	final String mobile;
	final BindMobilePhoneActivity activity;

	MobileMaskResultHandler(BindMobilePhoneActivity activity,
	        String phoneNumber)
	{
		super();
		this.activity = activity;
		mobile = phoneNumber;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
	        JSONObject errorResponse)
	{
		super.onFailure(statusCode, headers, throwable, errorResponse);
		activity.loadingHelper.dismissProgressDialog();
	}

	@Override
	public void onFinish()
	{
		super.onFinish();
		activity.setSubmitEnabled(false);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response)
	{
		super.onSuccess(statusCode, headers, response);

		try
		{
			if (response.getInt("code") == 0)
			{
				// mobile must have at least 11 characters, because substring(7, 11) throws
				// StringIndexOutOfBoundsException otherwise, and that exception is outside the
				// JSONException catch. Any characters after the 11th are dropped.
				String prefix = mobile.subSequence(0, 3).toString();
				String middleDigits = mobile.substring(3, 7);
				String suffix = mobile.substring(7, 11);

				// 屏蔽手机号中间四位
				String maskedDigits = middleDigits.replace(middleDigits, "****");

				// Replacing the whole four-character string yields exactly ****, so 12345678901
				// becomes 123****8901.
				StringBuffer maskedMobile = (new StringBuffer())
				        .append(prefix.toString()).append(maskedDigits).append(suffix);

				Intent intent = new Intent();
				intent.putExtra("mobile", maskedMobile.toString());
				// The caller reads the masked number from the mobile extra.
				activity.setResult(Activity.RESULT_OK, intent);

				ToastHelper toastHelper = new ToastHelper(activity,
				        activity.getString(R.string.add_success));
				toastHelper.show();
				activity.finish();
			} else
			{
				// Nonempty data text is parsed again for its info; otherwise the top-level info is
				// shown.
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
			// Loading is dismissed for both codes, and also by the catch below if a JSON field is
			// missing.
			activity.loadingHelper.dismissProgressDialog();
		} catch (JSONException e)
		{
			e.printStackTrace();
			activity.loadingHelper.dismissProgressDialog();
		}
	}
}
