/*
 * Callback for a signature fetch that only prints the response body to standard output and does
 * nothing on failure.
 */
package com.ixravel.syrifen.activities;

import com.ixravel.syrifen.tools.ResponseCallback;

import org.json.JSONObject;

class SignGetCallback extends ResponseCallback<String> {

    final SignatureActivity activity;

    SignGetCallback(SignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String response) {
        System.out.println("get sign:" + response);
    }

    @Override
    public void onFailure(int statusCode, Throwable error, JSONObject errorResponse) {

    }

}
