package com.ixravel.syrifen.controller;

import android.view.View;

import com.ixravel.syrifen.activities.PhoneBaseRoomActivity;
import com.ixravel.syrifen.tools.RequestCallback;

import org.json.JSONObject;

/**
 * Hides the attention icon on success. The controller's activity must be a PhoneBaseRoomActivity.
 * A failure leaves the icon as it is.
 */
class HideAttentionCallback extends RequestCallback<Boolean> {

    private final AudienceController controller;

    HideAttentionCallback(AudienceController controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(int statusCode, Boolean response) {
        ((PhoneBaseRoomActivity) controller.getActivity()).iv_attention
                .setVisibility(View.GONE);
    }

    @Override
    public void onFailure(int statusCode, Throwable error, JSONObject errorResponse) {
    }
}
