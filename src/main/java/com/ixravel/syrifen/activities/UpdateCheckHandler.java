/*
 * Reads the update-check response and decides whether to show the update dialog or start the
 * guide. With code 0, it saves the download url with the session id, the new version, the forced
 * flag as updating, and the release notes on the activity, and sets inited. It then compares
 * versions part by part. Other codes and JSON errors lead to neither the dialog nor the guide.
 */
package com.ixravel.syrifen.activities;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.tools.LiveHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class UpdateCheckHandler extends JsonHttpResponseHandler {

    final MainActivity activity;

    UpdateCheckHandler(MainActivity a) {
        activity = a;
    }

    /** Compares dotted versions part by part, as numbers where both parts are numbers. */
    static int compareVersions(String a, String b) {
        // The split is on a literal dot: "1.10" and "1.9" give parts 1 and 10 against 1 and 9, so
        // 10 > 9 and the result is positive.
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            // A missing part counts as "0", so "1.2" and "1.2.0" compare equal.
            String sa = i < pa.length ? pa[i].trim() : "0";
            String sb = i < pb.length ? pb[i].trim() : "0";
            int c;
            try {
                c = Long.valueOf(sa).compareTo(Long.valueOf(sb));
            } catch (NumberFormatException e) {
                // If either part is not a number, plain string order is used: "2b" beats "2a", and
                // "10" sorts before "9a".
                c = sa.compareTo(sb);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            if (response.getInt("code") == 0) {
                JSONObject dataObj = response.getJSONObject("data");
                String url = dataObj.getString("url");
                StringBuffer urlBuffer = new StringBuffer();
                urlBuffer.append(url).append("?PHPSESSID=").append(LiveRoomState.streamName);
                activity.downloadUrl = urlBuffer.toString();
                String currentVersion = LiveHelper.getAppVersionName(activity);
                activity.newVersion = dataObj.getString("version");
                // updating is set before the dialog shows; the dismiss listeners read it to decide
                // whether to reopen the dialog.
                activity.updating = dataObj.getBoolean("forced");
                activity.inited = true;
                activity.releaseNotes = dataObj.getString("updateContent");
                // A newer server version shows the dialog only when update_at differs from
                // currentUpdateAt. Otherwise, as when the version is not newer, the guide starts.
                if (compareVersions(activity.newVersion, currentVersion) > 0) {
                    if (!activity.update_at.equals(activity.currentUpdateAt)) {
                        activity.showUpdateDialog(activity.releaseNotes, activity.updating);
                        return;
                    } else {
                        activity.startGuide();
                        return;
                    }
                } else {
                    activity.startGuide();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
