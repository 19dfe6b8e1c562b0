/*
 * Fetches data for the bet dialog. On failure it hides the progress dialog and shows a fixed
 * network toast. On success it parses the reply into highBeans with Gson and opens a
 * TreasureBetDialog for the first entry, unless one is already showing.
 */
package com.ixravel.syrifen.activities;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.entity.OneHighList;
import com.ixravel.syrifen.tools.ToastHelper;
import com.syrifen.view.TreasureBetDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

class OneHighListResponseHandler extends JsonHttpResponseHandler
{
	final LiveActivity activity;

	OneHighListResponseHandler(LiveActivity liveActivity)
	{
		super();
		activity = liveActivity;
	}

	@Override
	public void onFailure(int i, Header aheader[], Throwable throwable, JSONObject jsonobject)
	{
		super.onFailure(i, aheader, throwable, jsonobject);
		activity.dialogHelper.dismissProgressDialog();
		new ToastHelper(activity, "\u7F51\u7EDC\u4E0D\u7ED9\u529B").show();
	}

	@Override
	public void onSuccess(int i, Header aheader[], JSONObject jsonobject)
	{
		super.onSuccess(i, aheader, jsonobject);
		try
		{
			activity.dialogHelper.dismissProgressDialog();
			activity.highBeans = activity.gson.fromJson(jsonobject.toString(), OneHighList.class).getData();
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
		// Runs after the try block whether or not parsing succeeded; null or empty highBeans, or a
		// visible sicboDialog, means no new dialog.
		if (activity.highBeans != null && !activity.highBeans.isEmpty()
				&& (activity.sicboDialog == null || !activity.sicboDialog.isShowing()))
		{
			// Only element 0 is wrapped, so a reply with five entries still shows one in the
			// dialog.
			List list = new ArrayList();
			list.add(activity.highBeans.get(0));
			activity.sicboDialog = new TreasureBetDialog(activity, list);
			activity.sicboDialog.show();
		}
	}
}
