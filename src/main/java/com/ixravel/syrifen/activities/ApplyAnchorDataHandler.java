/*
 * Handles the data request for the apply-anchor form. On code 0 it loads the city and family
 * option lists into ApplyAnchorActivity, on code 120 it shows slideView, and on any other code it
 * shows the server's info text. Both failure overloads and JSON errors close the loading dialog
 * and show an alert.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.tools.LiveHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请主播页面数据请求回调
 */
class ApplyAnchorDataHandler extends JsonHttpResponseHandler {

    private final ApplyAnchorActivity activity;

    ApplyAnchorDataHandler(ApplyAnchorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error,
                          JSONObject errorResponse) {
        activity.loadingDialog.dismiss();
        LiveHelper.showAlertDialog(activity, "请求数据失败\n请检查网络连接");
    }

    /**
     * The string-body failure passes a null body to the JSON overload, so both failure paths share
     * the same dismissal and alert.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString,
                          Throwable throwable) {
        onFailure(statusCode, headers, throwable, (JSONObject) null);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        // The dialog is dismissed before parsing, so a JSONException is reported with an
        // alert.
        activity.loadingDialog.dismiss();
        try {
            int code = response.getInt("code");
            if (code == 0) {
                JSONObject data = response.getJSONObject("data");
                activity.cityItems = activity.gson.fromJson(data.getJSONArray("cityList").toString(), new CityListTypeToken(this).getType());
                activity.familyItems = activity.gson
                        .fromJson(data.getJSONArray("familyList").toString(), new FamilyListTypeToken(this).getType());
                // Gson builds the list as an ArrayList, so the insert is allowed. The activity's
                // selectedFamily becomes the first family entry, ahead of the server's items.
                activity.familyItems.add(0, activity.selectedFamily);
            } else if (code == 120) {
                activity.slideView.setVisibility(View.VISIBLE);
            } else {
                // A missing info key throws JSONException, which ends at the generic alert below.
                String info = response.getString("info");
                LiveHelper.showAlertDialog(activity, info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LiveHelper.showAlertDialog(activity, "请求数据失败");
        }
    }
}
