/*
 * Handles the reply to a feedback submission, dismissing the progress dialog first on both success
 * and failure. A transport failure toasts network_fail. Code 0 toasts thanks, deletes the local
 * log, clears logPath and finishes. Any other code passes the server's info to ErrorMessages.
 */
package com.ixravel.syrifen.activities;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.tools.ErrorMessages;
import com.ixravel.syrifen.tools.LiveHelper;
import com.ixravel.syrifen.tools.ToastHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class FeedbackResponseHandler extends JsonHttpResponseHandler
{

	final FeedbackActivity activity;

	FeedbackResponseHandler(FeedbackActivity feedbackActivity)
	{
		super();
		activity = feedbackActivity;
	}

	@Override
	public void onFailure(int i, Header[] aheader, Throwable throwable,
	        JSONObject jsonobject)
	{

		super.onFailure(i, aheader, throwable, jsonobject);
		activity.dialogHelper.dismissProgressDialog();
		(new ToastHelper(activity, activity.getResources().getString(
		        R.string.network_fail))).show();
	}

	@Override
	public void onSuccess(int i, Header[] aheader, JSONObject jsonobject)
	{
		super.onSuccess(i, aheader, jsonobject);
		activity.dialogHelper.dismissProgressDialog();
		try
		{
			if (jsonobject.getInt("code") == 0)
			{
				// 显示：信息提交成功
				(new ToastHelper(activity, "信息提交成功，感谢您的反馈")).show();
				// These run only when code is 0, so after a failed submit the log file and logPath
				// stay as they were.
				LiveHelper.deleteLocalLog();
				activity.logPath = null;
				activity.finish();
			} else
			{
				// 其他错误返回对应的原因
				ErrorMessages errorMessages = new ErrorMessages();
				errorMessages.showMessage(activity, jsonobject
				        .getString("info"));
			}
		} catch (JSONException jsonexception)
		{
			jsonexception.printStackTrace();
		}
	}
}
