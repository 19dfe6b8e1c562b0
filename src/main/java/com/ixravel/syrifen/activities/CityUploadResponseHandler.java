/*
 * Finishes a city upload started by CityItemClickListener. Both outcomes set CityActivity.canClose
 * back to true and dismiss the loading dialog. Code 0 then marks the stored position as selected
 * in cityAdapter, refreshes it and closes the activity. Any other code, and any failure, shows a
 * retry toast.
 */
package com.ixravel.syrifen.activities;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.tools.ToastHelper;

import org.apache.http.Header;
import org.json.JSONObject;

class CityUploadResponseHandler extends JsonHttpResponseHandler
{

	final CityItemClickListener owner;
	final int position;

	CityUploadResponseHandler(CityItemClickListener owner,
			int position)
	{
		super();
		this.owner = owner;
		this.position = position;
	}

	public void onFailure(int statusCode, Header headers[], String responseString,
			Throwable throwable)
	{
		super.onFailure(statusCode, headers, responseString, throwable);
		CityActivity.canClose = true;
		if (owner.activity.loadingDialog.isShowing())
		{
			owner.activity.loadingDialog.dismiss();
		}
		(new ToastHelper(owner.activity.getApplicationContext(), "上传位置失败，请重试。。。"))
				.show();
	}

	public void onFailure(int statusCode, Header headers[], Throwable throwable,
			JSONObject errorResponse)
	{
		// The JSON failure variant passes a null string into the String variant, so both failure
		// callbacks share one cleanup path.
		onFailure(statusCode, headers, (String) null, throwable);
	}

	public void onSuccess(int statusCode, Header headers[], JSONObject response)
	{
		super.onSuccess(statusCode, headers, response);
		CityActivity.canClose = true;
		if (owner.activity.loadingDialog.isShowing())
		{
			owner.activity.loadingDialog.dismiss();
		}
		try
		{
			// Only case 0 returns early. Every other code breaks out to the retry toast below;
			// code 1, for example, shows the failure text.
			switch (response.getInt("code"))
			{
			case 0:
				(new ToastHelper(owner.activity.getApplicationContext(), "上传位置成功"))
						.show();

				owner.activity.cityAdapter.setSelected(position);
				owner.activity.cityAdapter.notifyDataSetChanged();
				owner.activity.closeActivity();
				return;

			default:
				break;
			}
			(new ToastHelper(owner.activity.getApplicationContext(),
					"上传位置失败，请重试。。。")).show();
		} catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}
}
