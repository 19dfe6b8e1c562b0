/*
 * Fills the guard shop screen from the server reply. On code 0 it parses data into a card model
 * and lists its config entries through GuardShopAdapter, together with the activity's user id. It
 * also shows the card's rights list in the grid. Other codes and failed requests change nothing on
 * screen.
 */
package com.ixravel.syrifen.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.adapter.ExclusiveOrGuardGridAdapter;
import com.ixravel.syrifen.adapter.GuardShopAdapter;
import com.ixravel.syrifen.entity.MallVipCardModel;
import com.ixravel.syrifen.entity.MallVipModel;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class GuardInfoHandler extends JsonHttpResponseHandler {
    final GuardActivity activity;

    GuardInfoHandler(GuardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            int code = response.getInt("code");
            if (code == 0) {
                MallVipCardModel card = JSON.parseObject(response.getString("data"), MallVipCardModel.class);
                List<MallVipModel> configList = card.getConfigList();
                GuardShopAdapter adapter = new GuardShopAdapter(activity, configList, activity.userId);
                activity.guardListView.setAdapter(adapter);

                // The rights list is also kept on the activity as guardModels, the same list the
                // grid adapter shows.
                activity.guardModels = card.getRightList();
                ExclusiveOrGuardGridAdapter gridAdapter = new ExclusiveOrGuardGridAdapter(activity, activity.guardModels);
                activity.guardGrid.setAdapter(gridAdapter);
                // The grid's pressed-state selector is a flat colour drawable.
                activity.guardGrid.setSelector(new ColorDrawable(Color.parseColor("#dbdbdb")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
