/*
 * Routes the JSON reply of a request made by AnchorManagerFragment back to it: success refreshes
 * the activity, anything else is shown.
 */
package com.ixravel.syrifen.fragments;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class AnchorManagerHandler extends JsonHttpResponseHandler
{

    final AnchorManagerFragment fragment;

    @Override
    public void onFailure(int i, Header aheader[], String s, Throwable throwable)
    {
        super.onFailure(i, aheader, s, throwable);
    }

    @Override
    public void onSuccess(int i, Header aheader[], JSONObject jsonobject)
    {
        super.onSuccess(i, aheader, jsonobject);
        // optInt yields -1 when code is absent or not a number, so such replies reach showInfo
        // instead of throwing.
        if(jsonobject.optInt("code", -1) == 0)
            fragment.refreshActivity();
        else
            fragment.showInfo(jsonobject);
    }

    AnchorManagerHandler(AnchorManagerFragment anchorManagerFragment)
    {
        super();
        fragment = anchorManagerFragment;
    }
}
