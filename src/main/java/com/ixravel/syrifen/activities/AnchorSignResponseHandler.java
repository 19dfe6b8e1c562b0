/*
 * Handles the anchor-check reply. Both paths close the loading dialog opened by
 * AnchorSignClickListener. A failure then shows a retry toast, while a success branches on the
 * "code" field: 0 opens PhoneAnchorRoomActivity with poster extras, 121 shows a toast, and other
 * codes do nothing more.
 */
package com.ixravel.syrifen.activities;

import android.content.Intent;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.tools.ToastHelper;

import org.apache.http.Header;
import org.json.JSONObject;

class AnchorSignResponseHandler extends JsonHttpResponseHandler {

    final AnchorSignClickListener outer;

    AnchorSignResponseHandler(AnchorSignClickListener o) {
        outer = o;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        // The isShowing guard avoids dismissing a dialog that is already closed.
        if (outer.activity.loadingDialog.isShowing()) {
            outer.activity.loadingDialog.dismiss();
        }
        ToastHelper toast = new ToastHelper(outer.activity.getApplicationContext(), "网络异常，请重试");
        toast.show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            // If "code" is missing, getInt throws before the dismiss below, so the loading dialog
            // stays open and only a stack trace is printed.
            int code = response.getInt("code");
            if (outer.activity.loadingDialog.isShowing()) {
                outer.activity.loadingDialog.dismiss();
            }
            switch (code) {
                case 0:
                    JSONObject data = response.getJSONObject("data");
                    String coverUrl = data.getString("roomPoster");
                    Intent intent = new Intent(outer.activity.getApplicationContext(), PhoneAnchorRoomActivity.class);
                    // An empty roomPoster sends cover as false and no roomPoster extra; a
                    // non-empty one sends cover as true plus the poster url.
                    if (coverUrl.length() > 0) {
                        intent.putExtra("cover", true);
                        intent.putExtra("roomPoster", coverUrl);
                    } else {
                        intent.putExtra("cover", false);
                    }
                    outer.activity.startActivity(intent);
                    break;
                case 121:
                    ToastHelper toast = new ToastHelper(outer.activity.getApplicationContext(), "不是签约主播");
                    toast.show();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
