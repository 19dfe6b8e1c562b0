package com.ixravel.syrifen.controller;

import android.view.View;

import com.ixravel.syrifen.activities.PhoneBaseRoomActivity;
import com.ixravel.syrifen.tools.ResponseCallback;

import org.json.JSONObject;

/**
 * Hides the attention icon when the answer's code was 0 (response true). The controller's activity must be a PhoneBaseRoomActivity.
 * A failure leaves the icon as it is.
 */
class HideAttentionCallback extends ResponseCallback<Boolean> {

    private final AudienceController controller;

    HideAttentionCallback(AudienceController controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(int statusCode, Boolean response) {
        if (Boolean.TRUE.equals(response))
        ((PhoneBaseRoomActivity) controller.getActivity()).iv_attention
                .setVisibility(View.GONE);
    }

    @Override
    public void onFailure(int statusCode, Throwable error, JSONObject errorResponse) {
    }
}
