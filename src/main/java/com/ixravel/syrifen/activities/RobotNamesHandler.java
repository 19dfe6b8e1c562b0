/*
 * Stores the robot-names text, splits it into LiveRoomState.chatTags and then runs
 * LiveHelper.getRobots on a new thread. A failure retries through requestWithLoginCheck with the
 * same url.
 */
package com.ixravel.syrifen.activities;

import com.loopj.android.http.TextHttpResponseHandler;
import com.ixravel.syrifen.config.LiveRoomState;

import org.apache.http.Header;

class RobotNamesHandler extends TextHttpResponseHandler {

    final MainActivity activity;
    final String url;

    RobotNamesHandler(MainActivity a, String u) {
        activity = a;
        url = u;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        activity.requestWithLoginCheck(url);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        activity.prefsEditor.putString("robotNames", responseString);
        activity.prefsEditor.commit();
        // Entries end with "=1" and a CRLF, so "a=1\r\nb=1\r\n" gives "a" and "b".
        LiveRoomState.chatTags = responseString.split("=1\r\n");
        // getRobots runs off the callback thread.
        Thread thread = new Thread(new LoadCacheRunnable(this));
        thread.start();
    }

}
