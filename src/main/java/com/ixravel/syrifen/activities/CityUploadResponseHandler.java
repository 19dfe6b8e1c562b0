package com.ixravel.syrifen.activities;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.tools.ToastHelper;

import org.apache.http.Header;
import org.json.JSONObject;

class CityUploadResponseHandler extends JsonHttpResponseHandler
{

	final CityItemClickListener owner;
	final int position;

	CityUploadResponseHandler(CityItemClickListener cityitemclicklistener,
			int i)
	{
		super();
		owner = cityitemclicklistener;
		position = i;
	}

	public void onFailure(int i, Header aheader[], String s,
			Throwable throwable)
	{
		super.onFailure(i, aheader, s, throwable);
		// canClose and the dialog are reset before any other step, so the screen can close after
		// any reply.
		CityActivity.canClose = true;
		if (owner.activity.loadingDialog.isShowing())
		{
			owner.activity.loadingDialog.dismiss();
		}
		(new ToastHelper(owner.activity.getApplicationContext(), "上传位置失败，请重试。。。"))
				.show();
	}

	public void onFailure(int i, Header aheader[], Throwable throwable,
			JSONObject jsonobject)
	{
		onFailure(i, aheader, (String) null, throwable);
	}

	public void onSuccess(int i, Header aheader[], JSONObject jsonobject)
	{
		super.onSuccess(i, aheader, jsonobject);
		CityActivity.canClose = true;
		if (owner.activity.loadingDialog.isShowing())
		{
			owner.activity.loadingDialog.dismiss();
		}
		try
		{
			JSONObject jsonobject1 = jsonobject;
			// Only code 0 marks the city and closes the screen. Any other code falls through to
			// the failure toast.
			switch (jsonobject1.getInt("code"))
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
