/*
 * Loads three prop lists for MyOtherFragment from one reply and shows them in one grid. The
 * hornList, badgeList and showList arrays fill props, vipProps and guardProps, and are merged in
 * horn, show, badge order into a new PropAdapter. Transport failures fall to the library's default
 * handling.
 */
package com.ixravel.syrifen.fragments;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.adapter.PropAdapter;
import com.ixravel.syrifen.entity.Prop;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class MyOtherHandler extends JsonHttpResponseHandler
{

    final MyOtherFragment fragment;

    @Override
    public void onSuccess(int statusCode, Header headers[], JSONObject response)
    {
        super.onSuccess(statusCode, headers, response);
        try
        {
            if(response.getInt("code") == 0)
            {
                JSONObject data = response.getJSONObject("data");
                // Hides the loading view before parsing.
                fragment.loadingView.setVisibility(View.GONE);
                // All three arrays must exist; if one is missing, the JSONException is printed
                // after the loading view has already been hidden, leaving neither the grid nor the
                // empty view updated.
                fragment.props = (List)fragment.gson.fromJson(data.getJSONArray("hornList").toString(), new HornListTypeToken(this).getType());
                fragment.vipProps = (List)fragment.gson.fromJson(data.getJSONArray("badgeList").toString(), new BadgeListTypeToken(this).getType());
                fragment.guardProps = (List)fragment.gson.fromJson(data.getJSONArray("showList").toString(), new ShowListTypeToken(this).getType());
                List<Prop> allProps = new ArrayList<>();
                allProps.addAll(fragment.props);
                allProps.addAll(fragment.guardProps);
                allProps.addAll(fragment.vipProps);
                if(allProps.size() == 0)
                {
                    // Shows the empty view only when all three
                    // lists are empty.
                    fragment.emptyView.setVisibility(View.VISIBLE);
                } else
                {
                    fragment.emptyView.setVisibility(View.GONE);
                    // The second argument counts horn and show props, marking where badges begin
                    // in allProps, e.g. 3 horns, 2 shows and 4 badges give 9 items with badges at
                    // positions 5 to 8.
                    fragment.adapter = new PropAdapter(allProps, fragment.props.size() + fragment.guardProps.size(), fragment.inflater);
                    fragment.propGrid.setAdapter(fragment.adapter);
                }
            }
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }
    }

    MyOtherHandler(MyOtherFragment myOtherFragment)
    {
        super();
        fragment = myOtherFragment;
    }
}
