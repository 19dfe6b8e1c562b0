/*
 * Loads the gift list for HotGiftFragment. On success it parses data.giftList into LiveGift
 * objects with the fragment's Gson and passes them to showGifts. A failure reported through the
 * JSON-error callback may trigger one reload, limited by a flag shared across instances.
 */
package com.ixravel.syrifen.fragments;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.entity.LiveGift;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class HotGiftResponseHandler extends JsonHttpResponseHandler
{

	final HotGiftFragment fragment;

	/**
	 * Because this flag is static, every instance shares it, so a reload handled by another
	 * instance still sees that a retry was already made.
	 */
	private static boolean retried;

	HotGiftResponseHandler(HotGiftFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
	{
		// A failure requests the gifts again once, while the fragment is attached.
		if (!retried && fragment.isAdded())
		{
			retried = true;
			fragment.loadGifts();
		}
		else
		{
			// A second failure in a row, or one while the fragment is detached, clears the flag,
			// so a later failure may retry once again.
			retried = false;
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response)
	{
		super.onSuccess(statusCode, headers, response);
		// Any success also clears the flag, which re-arms the single retry.
		retried = false;
		List<LiveGift> giftList;
		JSONObject data;
		try
		{
			data = response.getJSONObject("data");
			giftList = fragment.gson.fromJson(data.getJSONArray("giftList").toString(), new LiveGiftListTypeToken(this).getType());
			fragment.showGifts(giftList);
		}
		catch (JSONException e)
		{
			// If the reply lacks data or giftList, the error is only logged and showGifts is not
			// called.
			e.printStackTrace();
		}
	}
}
