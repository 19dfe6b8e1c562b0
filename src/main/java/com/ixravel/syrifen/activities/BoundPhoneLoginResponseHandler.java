/*
 * Handles the phone login reply. On code 0 it stores the uid in LiveRoomState, writes the
 * signed-in flag, login type, token and device id to preferences and commits them. It then opens
 * MainActivity in a new task when LiveRoomState.sendCount is 1, and finishes with RESULT_OK. Other
 * codes toast the server's info. Transport failures and malformed replies toast network_fail, and
 * the loading dialog is dismissed on every path.
 */
package com.ixravel.syrifen.activities;

import android.app.Activity;
import android.content.Intent;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.tools.ToastHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

// 手机号与登录的输入密码、登陆按钮
class BoundPhoneLoginResponseHandler extends JsonHttpResponseHandler
{

	final BoundPhoneAndLogin activity;

	BoundPhoneLoginResponseHandler(BoundPhoneAndLogin boundPhoneAndLogin)
	{
		super();
		activity = boundPhoneAndLogin;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
	        JSONObject response)
	{
		// This is also called from the catch below with a null response, so a malformed reply
		// looks like a network failure to the user.
		activity.loadingDialog.dismiss();
		(new ToastHelper(activity,
		        activity.getString(R.string.network_fail))).show();
	}

	public void onSuccess(int statusCode, Header[] headers, JSONObject response)
	{
		super.onSuccess(statusCode, headers, response);
		try
		{
			if (response.getInt("code") == 0)
			{
				JSONObject data = response.getJSONObject("data");
				// A missing uid, token or deviceid throws before commit, so none of the preference
				// edits are committed. userId may already be set by then.
				LiveRoomState.userId = data.getString("uid");
				// 偏好设置、编辑“处于登录状态”为true
				activity.preferencesEditor.putBoolean(activity
				        .getString(R.string.key_is_signin), true);
				// 偏好设置、编辑“登录类型” 为手机号
				activity.preferencesEditor
				        .putString(activity
				                .getString(R.string.key_user_logintype),
				                "telephone");
				// 偏好设置、编辑”用户凭证“为服务器给的token
				activity.preferencesEditor.putString(activity
				        .getString(R.string.key_user_token), data
				        .getString("token"));
				// 偏好设置、编辑”UUID“为服务器给的deviceid
				activity.preferencesEditor.putString(activity
				        .getString(R.string.key_user_uuid), data
				        .getString("deviceid"));
				// commit writes the edits synchronously, before MainActivity is started or the
				// caller gets its result.
				activity.preferencesEditor.commit();

				// 进入主页
				if (LiveRoomState.sendCount == 1)
				{
					// MainActivity is started only when sendCount equals 1. Otherwise the caller
					// just receives RESULT_OK.
					Intent intent = new Intent(activity, MainActivity.class);
					// FLAG_ACTIVITY_NEW_TASK with FLAG_ACTIVITY_CLEAR_TASK,
					// so MainActivity becomes the root of a fresh task.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					activity.startActivity(intent);
				}
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			} else
			{
				// 返回登录失败的文案
				(new ToastHelper(activity, response.getString("info"))).show();
			}
			// Dismissed after either code. A JSONException dismisses it in the catch.
			activity.loadingDialog.dismiss();
		} catch (JSONException e)
		{
			e.printStackTrace();
			// Passing e as the throwable sends a JSON error down the same dismiss-and-toast path
			// as a transport failure.
			onFailure(statusCode, headers, e, (JSONObject) null);
		}
	}
}
