/*
 * Applies the answer to a follow request on AnchorHomeActivity. On code 0 the rank icon, follow
 * layout background and income text switch to the followed look, with a fixed label and pink
 * color. The anchorData.isFans flag is flipped and a success toast is shown. Other codes pass the
 * top-level "info" string to ErrorMessages.showMessage. The progress dialog is dismissed on both
 * failure overloads and on both code branches.
 */
package com.ixravel.syrifen.activities;

import android.graphics.Color;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.tools.ErrorMessages;
import com.ixravel.syrifen.tools.ToastHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class FollowResultHandler extends JsonHttpResponseHandler {
    final AnchorHomeActivity activity;

    FollowResultHandler(AnchorHomeActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
        super.onFailure(statusCode, headers, responseString, error);
        this.activity.loadingHelper.dismissProgressDialog();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, error, errorResponse);
        this.activity.loadingHelper.dismissProgressDialog();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            int code = response.getInt("code"); //0 表示成功
            if (code == 0) { //成功
                this.activity.rankIcon.setImageResource(R.drawable.mine_fans_icon); //求关注—》已关注
                this.activity.incomeText.setText("已关注");
                this.activity.incomeText.setTextColor(Color.parseColor("#fc337a"));
                this.activity.followLayout.setBackgroundResource(R.drawable.mine_fans);
                // isFans is inverted rather than set to true, so the result depends on the value
                // it held before the request.
                this.activity.anchorData.isFans = !this.activity.anchorData.isFans;
                new ToastHelper(this.activity, "关注成功").show();
                this.activity.loadingHelper.dismissProgressDialog();
            } else {
                this.activity.loadingHelper.dismissProgressDialog();
                // The dialog is dismissed before "info" is read, so a missing key still leaves it
                // closed.
                String data = response.getString("info");
                ErrorMessages errorMessages = new ErrorMessages();
                errorMessages.showMessage(this.activity, data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
