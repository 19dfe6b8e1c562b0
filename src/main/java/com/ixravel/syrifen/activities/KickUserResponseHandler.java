/*
 * Finishes a server kick request for KickUserClickListener. Code 0 shows a success toast, closes
 * the dialog and refreshes whichever audience list is on screen. Any other code shows the server's
 * info message and makes the kick button clickable again. HTTP errors that carry a JSON body show
 * the generic network-failure toast.
 */
package com.ixravel.syrifen.activities;

import android.text.TextUtils;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.tools.ToastHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class KickUserResponseHandler extends JsonHttpResponseHandler {
    final KickUserClickListener listener;

    KickUserResponseHandler(KickUserClickListener listener) {
        this.listener = listener;
    }

    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
        new ToastHelper(this.listener.activity, this.listener.activity.getString(R.string.network_fail)).show();
        this.listener.button.setClickable(true);
    }

    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            // On success nothing is removed locally. The refresh depends on the tab and pager
            // position; other tabs or pages only get the toast and the dismissed dialog.
            if (response.getInt("code") == 0) {
                new ToastHelper(this.listener.activity, "该用户已被您踢出房间").show();
                this.listener.dialog.dismiss();
                // Success removes no user locally; it refreshes only the list on screen. With
                // currentTab 2 (audience), page 2 refreshes normalFragment and page 1 refreshes
                // managerFragment.
                if (this.listener.activity.currentTab == 2) {
                    if (this.listener.activity.audiencePager.getCurrentItem() == 2) {
                        this.listener.activity.normalFragment.scrollToTop();
                        return;
                    } else if (this.listener.activity.audiencePager.getCurrentItem() == 1) {
                        this.listener.activity.managerFragment.resetList();
                        return;
                    } else {
                        return;
                    }
                }
                return;
            }
            // An empty "data" means the top-level "info" is shown. Otherwise "data" is parsed as a
            // JSON string and its "info" is shown.
            String data = response.getString("data");
            if (TextUtils.isEmpty(data)) {
                new ToastHelper(this.listener.activity, response.getString("info")).show();
            } else {
                new ToastHelper(this.listener.activity, new JSONObject(data).getString("info")).show();
            }
            // In KickUserClickListener, pairedView and button are the same view, so this
            // re-enables the kick button.
            this.listener.pairedView.setClickable(true);
        } catch (JSONException unused) {
        }
    }
}
