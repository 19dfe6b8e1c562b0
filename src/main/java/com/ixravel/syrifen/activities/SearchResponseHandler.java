/*
 * Links one search request of SearchAnchorActivity back to the activity. It carries that request's
 * keyword and page so handleSearchResponse can place the results. On failure it toasts a network
 * error, and onFinish dismisses the loading dialog.
 */
package com.ixravel.syrifen.activities;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.tools.ToastHelper;

import org.apache.http.Header;
import org.json.JSONObject;

class SearchResponseHandler extends JsonHttpResponseHandler {

    final SearchAnchorActivity activity;
    final String keyword;
    /**
     * The keyword and page are captured per request, so overlapping searches each report their own
     * values.
     */
    final int page;

    SearchResponseHandler(SearchAnchorActivity activity, String keyword, int page) {
        this.activity = activity;
        this.keyword = keyword;
        this.page = page;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        ToastHelper helper = new ToastHelper(activity, activity.getString(R.string.network_error));
        helper.show();
    }

    /**
     * onFinish follows either success or failure in the HTTP library, so the dialog is dismissed
     * once here rather than in each callback.
     */
    @Override
    public void onFinish() {
        super.onFinish();
        activity.loadingHelper.dismissProgressDialog();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        activity.handleSearchResponse(response, keyword, page);
    }

}
