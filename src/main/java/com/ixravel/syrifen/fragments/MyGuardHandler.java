/*
 * Loads the user's guard list into MyGuardFragment: the guardList array inside the data object is
 * parsed with the fragment's Gson, and a non-empty result shows the grid with a freshly built
 * GuardListAdapter.
 */
package com.ixravel.syrifen.fragments;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.adapter.GuardListAdapter;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MyGuardHandler extends JsonHttpResponseHandler
{

    final MyGuardFragment fragment;

    @Override
    public void onFailure(int i, Header aheader[], Throwable throwable, JSONObject jsonobject)
    {
        super.onFailure(i, aheader, throwable, jsonobject);
        // A transport failure shows the empty recycler view state.
        fragment.showState(R.id.layout_empty_recycler_view);
    }

    @Override
    public void onSuccess(int i, Header aheader[], JSONObject jsonobject)
    {
        super.onSuccess(i, aheader, jsonobject);
        try
        {
            // A code other than 0 leaves the fragment as it was; a missing data object or
            // guardList array throws JSONException, which is only printed.
            if(jsonobject.getInt("code") == 0)
            {
                JSONArray jsonarray = jsonobject.getJSONObject("data").getJSONArray("guardList");
                fragment.guards = (List)fragment.gson.fromJson(jsonarray.toString(), new MyGuardListTypeToken(this).getType());
                // An empty guard list switches to the view_anim_loading_guard state instead of
                // building an adapter.
                if(fragment.guards.size() == 0)
                    fragment.showState(R.id.view_anim_loading_guard);
                else
                {
                    fragment.showState(R.id.grid_view_my_guard);
                    fragment.adapter = new GuardListAdapter(fragment.context, fragment.guards);
                    fragment.guardGrid.setAdapter(fragment.adapter);
                }
            }
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }

    MyGuardHandler(MyGuardFragment myGuardFragment)
    {
        super();
        fragment = myGuardFragment;
    }
}
