/*
 * Splits a plain-text tips response into chat messages and keeps the raw text in preferences; a
 * failure reloads the same url.
 */
package com.ixravel.syrifen.activities;

import com.loopj.android.http.TextHttpResponseHandler;
import com.ixravel.syrifen.config.LiveRoomState;

import org.apache.http.Header;

class TipsHandler extends TextHttpResponseHandler {

    final MainActivity activity;
    final String tips;

    TipsHandler(MainActivity a, String t) {
        activity = a;
        tips = t;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        activity.loadChatMessages(tips);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        String[] messages = responseString.split("=1\r\n");
        for (int i = 0; i < messages.length; i++) {
            // Messages are appended, so anything already in chatMessages remains.
            LiveRoomState.chatMessages.add(messages[i]);
        }
        // The text is stored as received, unsplit, under "tips".
        activity.prefsEditor.putString("tips", responseString);
        activity.prefsEditor.commit();
    }

}
