/*
 * Processes the startup configuration response. When "code" is 0, it may refresh the
 * sensitive-word list and then requests the chat tips. It also copies numeric settings and the
 * gift configuration into LiveRoomState and stores the same values in the activity's preferences.
 * A network failure moves straight on to loadRecommend, and JSON errors are only logged, leaving
 * any fields already assigned in place.
 */
package com.ixravel.syrifen.activities;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.config.LiveRoomState;

import java.util.HashSet;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ForbidWordsHandler extends JsonHttpResponseHandler {

    final MainActivity activity;

    ForbidWordsHandler(MainActivity a) {
        activity = a;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        activity.loadRecommend();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            if (response.getInt("code") == 0) {
                JSONObject dataObj = response.getJSONObject("data");
                String forbidUrl = dataObj.getString("forbidurl");
                String version = activity.userPrefs.getString("version", "");
                // the word list version is the last query parameter value of the url
                String av = forbidUrl.substring(forbidUrl.lastIndexOf("=") + 1);
                // The word list is downloaded again when its version differs from the stored one
                // or no words are stored. For example, a forbidurl ending in "?v=12" gives av
                // "12"; with "12" already stored and a non-empty set, nothing is fetched. A url
                // without "=" makes av the whole url.
                if (!av.equals(version) || activity.userPrefs.getStringSet("sensitive", new HashSet<>()).size() == 0) {
                    // The session id is joined with "&" when the url already has a query and with
                    // "?" otherwise.
                    activity.loadSensitiveKeywords(forbidUrl + (forbidUrl.contains("?") ? "&" : "?") + "PHPSESSID=" + LiveRoomState.streamName, av);
                }
                String tips = dataObj.getString("tips");
                activity.loadChatMessages(tips + "?PHPSESSID=" + LiveRoomState.streamName);
                LiveRoomState.roomStatus = dataObj.getInt("freeBean");
                LiveRoomState.pageIndex = dataObj.getInt("coinTime");
                LiveRoomState.retryCount = dataObj.getInt("goldHorn");
                LiveRoomState.heartbeatCount = dataObj.getInt("silverHorn");
                // Both timeouts are multiplied by 1000, so 5 becomes 5000, and that multiplied
                // value is what gets stored under the same keys below.
                LiveRoomState.maxViewers = dataObj.getInt("FetchIPTimeout") * 1000;
                LiveRoomState.minViewers = dataObj.getInt("PlayMediaTimeout") * 1000;
                String giftConfigStr = dataObj.getJSONArray("giftConfig").toString();
                LiveRoomState.giftConfigs = (List) new Gson().fromJson(giftConfigStr, new GiftConfigTypeToken(this).getType());
                LiveRoomState.mutedCount = dataObj.getInt("roomRichRank");
                // Walking from the last entry to the first adds each count to giftIds in reverse
                // order of giftConfigs; earlier giftIds entries are not cleared here.
                for (int i = LiveRoomState.giftConfigs.size() - 1; i >= 0; i--) {
                    LiveRoomState.giftIds.add(LiveRoomState.giftConfigs.get(i).count);
                }
                activity.prefsEditor.putInt("freeBean", LiveRoomState.roomStatus);
                activity.prefsEditor.putInt("coinTime", LiveRoomState.pageIndex);
                activity.prefsEditor.putInt("goldHorn", LiveRoomState.retryCount);
                activity.prefsEditor.putInt("silverHorn", LiveRoomState.heartbeatCount);
                activity.prefsEditor.putInt("FetchIPTimeout", LiveRoomState.maxViewers);
                activity.prefsEditor.putInt("PlayMediaTimeout", LiveRoomState.minViewers);
                activity.prefsEditor.putString("giftConfig", giftConfigStr);
                activity.prefsEditor.putInt("liveRankTime", LiveRoomState.mutedCount);
                // commit writes synchronously on this thread, using the editor the activity shares
                // with the other handlers.
                activity.prefsEditor.commit();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
