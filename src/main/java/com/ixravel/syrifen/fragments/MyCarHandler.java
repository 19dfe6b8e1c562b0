/*
 * Loads the user's cars into MyCarFragment: the data array is parsed with fastjson into CarInfo
 * objects and a new CarListAdapter is set on the grid each time, while the fragment's showState
 * picks which view is displayed.
 */
package com.ixravel.syrifen.fragments;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.adapter.CarListAdapter;
import com.ixravel.syrifen.entity.CarInfo;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class MyCarHandler extends JsonHttpResponseHandler
{

    final MyCarFragment fragment;

    @Override
    public void onFailure(int i, Header aheader[], Throwable throwable, JSONObject jsonobject)
    {
        super.onFailure(i, aheader, throwable, jsonobject);
        // Any transport failure switches to the empty recycler view state.
        fragment.showState(R.id.layout_empty_recycler_view);
    }

    @Override
    public void onSuccess(int i, Header aheader[], JSONObject jsonobject)
    {
        super.onSuccess(i, aheader, jsonobject);
        try
        {
            // A code other than 0 changes nothing, and a missing data array raises JSONException,
            // which is only printed, so the previous state stays on screen.
            if(jsonobject.getInt("code") == 0)
            {
                String s = jsonobject.getJSONArray("data").toString();
                fragment.cars = JSON.parseArray(s, CarInfo.class);
                if(fragment.cars.size() == 0)
                    fragment.showState(R.id.layout_loading);
                else
                {
                    fragment.showState(R.id.grid_view_car_list);
                    fragment.adapter = new CarListAdapter(fragment.context, fragment.cars);
                    fragment.carGrid.setAdapter(fragment.adapter);
                }
            }
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }

    MyCarHandler(MyCarFragment myCarFragment)
    {
        super();
        fragment = myCarFragment;
    }
}
