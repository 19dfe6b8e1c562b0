/*
 * Receives the JSON answer to FansSearchEditorListener's request and fills the filter dialog's
 * list on MyFansActivity, reached through the listener's activity field. On code 0 the "data"
 * string is parsed into a UserModel list and stored in searchResults. It is shown through a new
 * LiveUserAdapter, and an empty list also reveals the hint text. The loading dialog is dismissed
 * after failure, success or a parse error. A failure also shows a network error toast.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.adapter.LiveUserAdapter;
import com.ixravel.syrifen.entity.UserModel;
import com.ixravel.syrifen.tools.ToastHelper;
import com.syrifen.view.LoadingDialog;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class FansSearchHandler extends JsonHttpResponseHandler {
    final LoadingDialog dialog;
    final FansSearchEditorListener searchListener;

    FansSearchHandler(FansSearchEditorListener searchListener, LoadingDialog dialog) {
        this.searchListener = searchListener;
        this.dialog = dialog;

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        this.dialog.dismiss();
        new ToastHelper(this.searchListener.activity, this.searchListener.activity.getResources().getString(R.string.network_uncaught_error)).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            int code = response.getInt("code");
            // Non-zero codes leave the dialog's result list as it was.
            if (code == 0) { //成功
                String data = response.getString("data");
                // FansSearchTypeToken supplies the List<UserModel> type, so Gson builds UserModel
                // elements.
                this.searchListener.activity.searchResults = (List<UserModel>) this.searchListener.activity.gson.fromJson(data, new FansSearchTypeToken(this).getType());
				LiveUserAdapter adapter = new LiveUserAdapter(this.searchListener.activity, this.searchListener.activity.searchResults);
				this.searchListener.activity.dialogList.setAdapter(adapter); //显示查询结果
                if (this.searchListener.activity.searchResults.size() == 0) { //结果数量为0
                    this.searchListener.activity.hintText.setVisibility(View.VISIBLE); //显示“无搜索结果”
                }
            }
            this.dialog.dismiss();
        } catch (JSONException e) {
            e.printStackTrace();
            this.dialog.dismiss();
        }
    }
}
