/*
 * Loads the guard list for GuardAudienceFrag. On a reply with code 0 it uses Gson to parse the
 * data array into GuardUser objects, sorts them with GuardLevelComparator, gives them to the
 * adapter if one exists, and enables item clicks. Any other code shows the reply's info text.
 */
package com.ixravel.syrifen.fragments;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.tools.ErrorMessages;

import java.util.Collections;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class GuardListResponseHandler extends JsonHttpResponseHandler
{

	final GuardAudienceFrag fragment;

	GuardListResponseHandler(GuardAudienceFrag fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response)
	{
		super.onSuccess(statusCode, headers, response);

		try
		{

			// A missing code field makes getInt throw; this and any later exception end in the
			// catch below.
			if (response.getInt("code") == 0)
			{
				Gson g = new Gson();
				JSONArray array = response.getJSONArray("data");
				fragment.guards = g.fromJson(array.toString(), new GuardUserListTypeToken(this).getType());

				Collections.sort(fragment.guards, new GuardLevelComparator(this));

				if (fragment.audienceAdapter != null)
					fragment.audienceAdapter.setGuards(fragment.guards);
				// The click listener is set only after guards is filled, because it reads that
				// list by position.
				fragment.gridView.setOnItemClickListener(new GuardItemClickListener(fragment));

			}
			else
			{
				ErrorMessages msg = new ErrorMessages();

				msg.showMessage(fragment.getActivity(), response.getString("info"));
			}

		}
		catch (Exception e)
		{

		}

	}
}
