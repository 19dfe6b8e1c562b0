/*
 * Handles the version check reply for SettingActivity. On code 0 it stores, in the activity, the
 * download URL with the session id appended, the server's version name and the update notes. It
 * then compares that version with the installed one through UpdateCheckHandler.compareVersions. A
 * newer server version sets hasNewVersion and shows the new-version text; otherwise the
 * latest-version text is shown. Failures are only logged.
 */
package com.ixravel.syrifen.activities;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.tools.LiveHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class VersionCheckResponseHandler extends JsonHttpResponseHandler {

    final SettingActivity activity;

    VersionCheckResponseHandler(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        Log.e("version=====>", "fail");
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            // A non-zero code leaves the version text and the activity's fields as they were.
            if (response.getInt("code") == 0) {
                JSONObject data = response.getJSONObject("data");
                StringBuffer buffer = new StringBuffer();
                // For example, a url of /app.apk and a stream name of s1 give
                // /app.apk?PHPSESSID=s1.
                activity.downloadUrl = buffer.append(data.getString("url")).append("?PHPSESSID=").append(LiveRoomState.streamName).toString();
                String versionName = LiveHelper.getAppVersionName(activity);
                activity.newVersionName = data.getString("version");
                activity.updateDescription = data.getString("updateContent");
                // Only a positive result counts as newer. Equal or older server versions show the
                // latest-version text and leave hasNewVersion unchanged.
                if (UpdateCheckHandler.compareVersions(activity.newVersionName, versionName) > 0) {
                    activity.hasNewVersion = true;
                    activity.versionText.setText(activity.getString(R.string.has_new_version));
                } else {
                    activity.versionText.setText(activity.getString(R.string.is_latest_version));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
