/*
 * Adds each name from a plain-text response to LiveRoomState.blockedWords; failures are ignored.
 */
package com.ixravel.syrifen.activities;

import com.loopj.android.http.TextHttpResponseHandler;
import com.ixravel.syrifen.config.LiveRoomState;

import org.apache.http.Header;

class ForbiddenNamesHandler extends TextHttpResponseHandler {

    final MainActivity activity;

    ForbiddenNamesHandler(MainActivity a) {
        activity = a;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // Each name ends with "=1": "a=1b=1" splits into "a" and "b", because split drops trailing
        // empty pieces. Any line breaks between entries stay inside the pieces.
        String[] forbiddenNames = responseString.split("=1");
        for (String f : forbiddenNames) {
            LiveRoomState.blockedWords.add(f);
        }
    }
}
