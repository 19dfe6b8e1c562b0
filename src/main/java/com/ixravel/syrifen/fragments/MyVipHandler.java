/*
 * Loads the user's VIP entries for MyVipFragment: a non-empty data array is parsed with fastjson
 * into MyPropVipModel objects and shown in the fragment's list, while showState selects which
 * layout is visible.
 */
package com.ixravel.syrifen.fragments;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.adapter.VipListAdapter;
import com.ixravel.syrifen.entity.MyPropVipModel;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MyVipHandler extends JsonHttpResponseHandler
{

    final MyVipFragment fragment;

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
            // A code other than 0 and an empty data array both end in the layout_vip_list state; a
            // missing data array throws JSONException, which is only printed.
            if(jsonobject.getInt("code") == 0)
            {
                JSONArray jsonarray = jsonobject.getJSONArray("data");
                if(jsonarray.length() != 0)
                {
                    fragment.showState(R.id.list_vip_empty);
                    // The org.json array is turned back into text so fastjson can bind it to
                    // MyPropVipModel.
                    fragment.vips = JSON.parseArray(jsonarray.toString(), MyPropVipModel.class);
                    // A new adapter is built on each successful load. It also receives the inflater and
                    // contextHelper from the fragment.
                    VipListAdapter vipListAdapter = new VipListAdapter(fragment.context, fragment.vips, fragment.inflater, fragment.contextHelper);
                    fragment.vipList.setAdapter(vipListAdapter);
                } else
                {
                    fragment.showState(R.id.layout_vip_list);
                }
            } else
            {
                fragment.showState(R.id.layout_vip_list);
            }
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }

    MyVipHandler(MyVipFragment myVipFragment)
    {
        super();
        fragment = myVipFragment;
    }
}
