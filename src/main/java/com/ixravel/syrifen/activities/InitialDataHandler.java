/*
 * Handles the startup response that supplies the session and the resource paths. On code zero it
 * parses the data object, copies the session id and login flag into LiveRoomState, and starts the
 * session service. It then rebuilds the ApiUrls resource bases, parses three say-interval lists,
 * commits all of this to the activity's preferences, and asks for ads. Any failure, other code or
 * JSON error shows the exit dialog instead.
 */
package com.ixravel.syrifen.activities;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.InitialData;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.LiveHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化数据及文件路径请求回调
 */
class InitialDataHandler extends JsonHttpResponseHandler {

    private final WelcomeActivity activity;

    InitialDataHandler(WelcomeActivity activity) {
        this.activity = activity;
    }

    /**
     * Both failure overloads end at the exit dialog, whatever form the error body takes.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers,
                          String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        activity.showExitDialog();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error,
                          JSONObject errorResponse) {
        activity.showExitDialog();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, final JSONObject data) {
        // A code other than "0" ends at the exit dialog, so startup never continues without a
        // session id.
        super.onSuccess(statusCode, headers, data);
        try {
            // getString turns a numeric code into text, so both 0 and "0" match here.
            if ("0".equals(data.getString("code"))) {
                InitialData initialData = new Gson().fromJson(data.getJSONObject("data").toString(), InitialData.class);
                LiveRoomState.streamName = initialData.sessionId;
                // sendCount holds the server's isNeedLogin value. WelcomeHandler sends a user
                // without a user id to login whenever this value is not zero.
                LiveRoomState.sendCount = initialData.isNeedLogin;

                LiveHelper.startSessionService(activity);

                // Each server path gets a trailing slash before LiveHelper.getFullUrl, so a path
                // "gift" is passed in as "gift/".
                ApiUrls.appSpCarUrl = LiveHelper.getFullUrl(initialData.carEffectsUrl + '/');
                ApiUrls.appGiftUrl = LiveHelper.getFullUrl(initialData.appGiftUrl + '/');
                ApiUrls.appCarUrl = LiveHelper.getFullUrl(initialData.appCarUrl + '/');
                ApiUrls.appItemUrl = LiveHelper.getFullUrl(initialData.appItemUrl + '/');
                ApiUrls.appRightsConfigUrl = LiveHelper.getFullUrl(initialData.appRightsConfigUrl + '/');
                ApiUrls.giftConfigUrl = LiveHelper.getFullUrl(initialData.appGiftConfigUrl + '/');
                ApiUrls.appBigGiftUrl = LiveHelper.getFullUrl(initialData.appBigGiftUrl + '/');
                ApiUrls.appSmallItemUrl = LiveHelper.getFullUrl(initialData.appSmallItemUrl + '/');
                ApiUrls.appGiftConfigUrl = LiveHelper.getFullUrl(initialData.appGiftConfigUrl + '/');
                ApiUrls.appGoodsUrl = LiveHelper.getFullUrl(initialData.appGoodsUrl + '/');
                ApiUrls.appOtherUrl = LiveHelper.getFullUrl(initialData.appOtherUrl + '/');

                Gson gson = new Gson();
                // The richer, vip and guard arrays go to the primary, secondary and tertiary
                // LiveRoomState lists, in that order. Their JSON text is also kept for the
                // preferences below.
                JSONObject sayIntervals = data.getJSONObject("data").getJSONObject("sayInterval");
                String richerConfig = sayIntervals.getJSONArray("richer").toString();
                LiveRoomState.sayIntervalsPrimary = gson.fromJson(richerConfig, new RicherSayIntervalTypeToken(this).getType());
                String vipConfig = sayIntervals.getJSONArray("vip").toString();
                LiveRoomState.sayIntervalsSecondary = gson.fromJson(vipConfig, new VipSayIntervalTypeToken(this).getType());
                String guardConfig = sayIntervals.getJSONArray("guard").toString();
                LiveRoomState.sayIntervalsTertiary = gson.fromJson(guardConfig, new GuardSayIntervalTypeToken(this).getType());
                // The session, the login flag, each resource URL and the three raw say-interval
                // configs are queued on the editor and saved together by the commit that follows.
                activity.prefsEditor.putString("SESSION", LiveRoomState.streamName);
                activity.prefsEditor.putInt("isNeedLogin", LiveRoomState.sendCount);
                activity.prefsEditor.putString("appGiftUrl", ApiUrls.appGiftUrl);
                activity.prefsEditor.putString("appCarUrl", ApiUrls.appCarUrl);
                activity.prefsEditor.putString("appItemUrl", ApiUrls.appItemUrl);
                activity.prefsEditor.putString("giftConfigUrl", ApiUrls.giftConfigUrl);
                activity.prefsEditor.putString("appBigGiftUrl", ApiUrls.appBigGiftUrl);
                activity.prefsEditor.putString("appSmallItemUrl", ApiUrls.appSmallItemUrl);
                activity.prefsEditor.putString("appRightsConfigUrl", ApiUrls.appRightsConfigUrl);
                activity.prefsEditor.putString("appGiftConfigUrl", ApiUrls.appGiftConfigUrl);
                activity.prefsEditor.putString("appGoodUrl", ApiUrls.appGoodsUrl);
                activity.prefsEditor.putString("appOtherUrl", ApiUrls.appOtherUrl);
                activity.prefsEditor.putString("appSpCarUrl", ApiUrls.appSpCarUrl);
                activity.prefsEditor.putString("richerSayConfig", richerConfig);
                activity.prefsEditor.putString("vipSayConfig", vipConfig);
                activity.prefsEditor.putString("guardSayConfig", guardConfig);
                // commit writes synchronously, so these values are stored before the ad request
                // starts.
                activity.prefsEditor.commit();

                // With a session the splash ad list can be asked for; a launch from a push ("msg"
                // extra) goes on without an ad.
                if (activity.getIntent().getSerializableExtra("msg") == null) {
                    activity.loadAds();
                }

            } else {
                activity.showExitDialog();
            }
        } catch (JSONException e) {
            // An exception after the first assignments leaves the values already set in
            // LiveRoomState and ApiUrls in place while the exit dialog shows.
            activity.showExitDialog();
        }
    }
}
