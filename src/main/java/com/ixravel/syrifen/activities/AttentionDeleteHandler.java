/*
 * Handles the JSON answer to a request that removes one entry from MyAttentionActivity's list. On
 * code 0 it removes the row view and the adapter item at the stored position. If the activity's
 * attentionUsers list is then empty, it swaps the list for the empty layout and reloads the search
 * history. Other codes go to viewUtil.handleResponse. The progress dialog is dismissed on failure,
 * after either code branch and on a parse error.
 */
package com.ixravel.syrifen.activities;

import android.util.Log;
import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class AttentionDeleteHandler extends JsonHttpResponseHandler {
    final View view;
    final int position;
    final MyAttentionActivity activity;

    /**
     * view is a child inside the list row: its parent is the row view removed on success, and
     * position indexes the adapter item that is dropped with it.
     */
    AttentionDeleteHandler(MyAttentionActivity activity, int position, View view) {
        this.activity = activity;
        this.position = position;
        this.view = view;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        this.activity.loadingHelper.dismissProgressDialog();
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            // A missing "code" throws JSONException here, which jumps to the catch, where the
            // progress dialog is still dismissed.
            int code = response.getInt("code"); //0 表示成功
            if (code == 0) { //成功
                // Only logs; getChildAt counts visible children, so this can print null when the
                // row at position is scrolled off screen.
                Log.e("attentionListDelete", this.activity.listView.getChildAt(this.position) + "");
                this.activity.listView.removeItemView((View) this.view.getParent());
                this.activity.dialogAdapter.removeItem(this.position);
                // Emptiness is read from attentionUsers after the adapter removal, so the empty
                // layout appears only when that list has no entries left.
                if (this.activity.attentionUsers.size() == 0) { //如果删除该条目后为空
                    this.activity.emptyLayout.setVisibility(View.VISIBLE);
                    this.activity.listView.setVisibility(View.GONE);
                    this.activity.loadSearchHistory();
                }
            } else {
                // The whole answer goes with the code: the "info" of a non-empty "data", else the top-level "info".
                this.activity.viewUtil.handleResponse(this.activity, code, response.toString());
            }
            this.activity.loadingHelper.dismissProgressDialog();
        } catch (JSONException e) {
            e.printStackTrace();
            this.activity.loadingHelper.dismissProgressDialog();
        }
    }
}
