/*
 * Turns the JSON function list reply into the gift grid's contents for LiveActivity. On code 0,
 * Gson parses "data" into a List of Function; entries with isHide 1 are dropped from it. An entry
 * with isMainFunc 1 also becomes the separate function icon, wired to FunctionClickListener. The
 * list then backs a FunctionAdapter on giftGrid, and FunctionItemClickListener handles taps there.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.adapter.FunctionAdapter;
import com.ixravel.syrifen.entity.Function;
import com.ixravel.syrifen.tools.ApiUrls;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class FunctionListResponseHandler extends JsonHttpResponseHandler
{
	final LiveActivity activity;

	FunctionListResponseHandler(LiveActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header headers[], JSONObject response)
	{
		super.onSuccess(statusCode, headers, response);
		try
		{
			if (response.getInt("code") == 0)
			{
				// The TypeToken subclass keeps List<Function> available at runtime, which Gson
				// needs to build Function elements rather than generic maps.
				List list = (List)activity.gson.fromJson(response.getJSONArray("data").toString(), (new FunctionListTypeToken(this)).getType());
				// Walk backwards so hidden entries can be removed while iterating
				for (int j = list.size() - 1; j >= 0; j--)
				{
					Function function = (Function)list.get(j);
					if (function.isHide == 1)
					{
						list.remove(function);
					}
					// If several entries have isMainFunc 1, the icon is set once per entry while
					// walking backwards, so the one nearest the start of the list is the one left
					// showing.
					if (function.isMainFunc == 1)
					{
						ImageLoader.getInstance().displayImage(ApiUrls.functionIconUrl + function.configName + ".png", activity.functionIcon, activity.imageOptions);
						activity.functionIcon.setTag(function);
						activity.functionIcon.setVisibility(View.VISIBLE);
						activity.functionIcon.setOnClickListener(new FunctionClickListener(this, function));
					}
				}
				activity.giftGrid.setAdapter(new FunctionAdapter(activity, list));
				activity.giftGrid.setOnItemClickListener(new FunctionItemClickListener(this));
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
