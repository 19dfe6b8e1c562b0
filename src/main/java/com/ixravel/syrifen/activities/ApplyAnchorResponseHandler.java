/*
 * Turns the JSON reply to the activity's request into UI feedback, and every outcome first
 * dismisses the loading dialog. A reply whose code field is 0 starts the activity's slide
 * animation. Any other code shows the reply's info text in the message dialog. A JSON failure or a
 * reply missing its fields shows a fixed error message instead.
 */
package com.ixravel.syrifen.activities;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ApplyAnchorResponseHandler extends JsonHttpResponseHandler {

    final ApplyAnchorActivity activity;

    ApplyAnchorResponseHandler(ApplyAnchorActivity applyAnchorActivity) {
        super();
        activity = applyAnchorActivity;
    }

    @Override
    public void onFailure(int i, Header aheader[], String s, Throwable throwable) {
        activity.loadingDialog.dismiss();
        // The variant with a plain string body only hides the dialog and hands over to the
        // library's default handling, with no message shown.
        super.onFailure(i, aheader, s, throwable);
    }

    @Override
    public void onFailure(int i, Header aheader[], Throwable throwable, JSONObject jsonobject) {
        activity.loadingDialog.dismiss();
        activity.messageDialog.createMessageDialog("\u8BF7\u6C42\u6570\u636E\u5931\u8D25\n\u8BF7\u68C0\u67E5\u7F51\u7EDC\u8FDE\u63A5");
    }

    @Override
    public void onSuccess(int i, Header aheader[], JSONObject jsonobject) {
        super.onSuccess(i, aheader, jsonobject);
        activity.loadingDialog.dismiss();
        try {
            if (jsonobject.getInt("code") == 0)
                activity.playSlideAnimation();
            else
                activity.messageDialog.createMessageDialog(jsonobject.getString("info"));
        } catch (JSONException e) {
            e.printStackTrace();
            activity.messageDialog.createMessageDialog("\u8BF7\u6C42\u6570\u636E\u5931\u8D25\n\u8BF7\u68C0\u67E5\u7F51\u7EDC\u8FDE\u63A5");
        }
    }
}
