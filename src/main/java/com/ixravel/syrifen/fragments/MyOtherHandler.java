package com.ixravel.syrifen.fragments;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.adapter.PropAdapter;
import com.ixravel.syrifen.entity.Prop;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads horn, badge and show props and merges them into one grid. A non-zero code or a failed
 * request leaves the loading view as it was.
 */
class MyOtherHandler extends JsonHttpResponseHandler
{

    final MyOtherFragment fragment;

    @Override
    public void onSuccess(int i, Header aheader[], JSONObject jsonobject)
    {
        super.onSuccess(i, aheader, jsonobject);
        try
        {
            if(jsonobject.getInt("code") == 0)
            {
                JSONObject jsonobject1 = jsonobject.getJSONObject("data");
                // The value 8 is View.GONE. It hides the loading view before parsing.
                fragment.loadingView.setVisibility(8);
                fragment.props = (List)fragment.gson.fromJson(jsonobject1.getJSONArray("hornList").toString(), new HornListTypeToken(this).getType());
                fragment.vipProps = (List)fragment.gson.fromJson(jsonobject1.getJSONArray("badgeList").toString(), new BadgeListTypeToken(this).getType());
                fragment.guardProps = (List)fragment.gson.fromJson(jsonobject1.getJSONArray("showList").toString(), new ShowListTypeToken(this).getType());
                // The order is horns, then show props, then badge props. The adapter's boundary
                // index below depends on this order.
                List<Prop> arraylist = new ArrayList<>();
                arraylist.addAll(fragment.props);
                arraylist.addAll(fragment.guardProps);
                arraylist.addAll(fragment.vipProps);
                if(arraylist.size() == 0)
                {
                    // The value 0 is View.VISIBLE. It shows the empty view only when all three
                    // lists are empty.
                    fragment.emptyView.setVisibility(0);
                } else
                {
                    // The second argument is the index where badge props begin. For example, 3
                    // horns and 2 show props give 5, so badges occupy positions 5 onward.
                    fragment.emptyView.setVisibility(8);
                    fragment.adapter = new PropAdapter(arraylist, fragment.props.size() + fragment.guardProps.size(), fragment.inflater);
                    fragment.propGrid.setAdapter(fragment.adapter);
                }
            }
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }

    MyOtherHandler(MyOtherFragment myotherfragment)
    {
        super();
        fragment = myotherfragment;
    }
}
