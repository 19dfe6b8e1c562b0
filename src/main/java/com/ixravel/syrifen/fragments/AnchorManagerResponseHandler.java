/*
 * Handles the JSON reply to a request made for AnchorManagerFragment. A reply whose code field is
 * 0 makes the fragment refresh its activity, and every successful reply, whatever its code, is
 * then passed to the fragment's showInfo.
 */
package com.ixravel.syrifen.fragments;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class AnchorManagerResponseHandler extends JsonHttpResponseHandler
{

	final AnchorManagerFragment fragment;

	AnchorManagerResponseHandler(AnchorManagerFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
	{
		super.onFailure(statusCode, headers, responseString, throwable);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response)
	{
		super.onSuccess(statusCode, headers, response);
		if (response.optInt("code", -1) == 0)
		{
			fragment.refreshActivity();
		}
		fragment.showInfo(response);
	}

}
