/*
 * Background service that keeps the stored login alive. onCreate loads the user_info preferences
 * and registers NetworkChangeReceiver; onStartCommand starts a Timer whose HeartbeatTask sends a
 * message to SessionHandler, as the receiver also does. The handler calls autoLogin, which reads
 * the saved login kind and posts the matching credentials with the current stream name as
 * PHPSESSID. The response handlers then update LiveRoomState and notify AccountManager. The
 * connected flag, written by onCreate and the receiver, gates the heartbeat.
 */
package com.ixravel.syrifen.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;

import com.loopj.android.http.RequestParams;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.HttpUtils;

import java.util.Timer;

public class SessionService extends Service {
    /**
     * Created with the service, so it runs messages on the looper of the thread the service was
     * built on; the timer thread posts here instead of logging in itself.
     */
    Handler handler = new SessionHandler(this);
    SharedPreferences preferences;
    ConnectivityManager connectivityManager;
    IntentFilter networkFilter;
    NetworkChangeReceiver networkReceiver;
    /**
     * True while a network is believed up; read by HeartbeatTask and written by onCreate and
     * NetworkChangeReceiver.
     */
    boolean connected;
    Timer timer;

    public static void reset() {
        // Drops the session id, so no later heartbeat logs in with it.
        LiveRoomState.streamName = null;
    }

    /**
     * Dispatches on the saved login_kind. A kind other than telephone, account or thirdlogin,
     * including the empty default, sends nothing, and so does a cleared is_login flag.
     */
    final void autoLogin() {
        if (preferences.getBoolean(getString(R.string.is_login), false)) {
            String kind = preferences.getString(getString(R.string.login_kind), "");
            if ("telephone".equals(kind)) {
                loginByPhone();
            } else if ("account".equals(kind)) {
                loginByAccount();
            } else if ("thirdlogin".equals(kind)) {
                loginByThirdParty();
            }
        }
    }

    /**
     * @description 手机login
     */
    private void loginByPhone() {
        String phone = preferences.getString(getString(R.string.phone), "");
        String code = preferences.getString(getString(R.string.phone_code), "");
        RequestParams params = new RequestParams();
        // The stored phone is sent as token and the stored phone code as deviceid.
        params.put("token", phone);
        params.put("deviceid", code);
        HttpUtils.postJson(ApiUrls.phoneLoginUrl + "?PHPSESSID=" + LiveRoomState.streamName, params,
                new TelephoneLoginHandler(SessionService.this));
    }

    /**
     * 账号and密码的方式登录
     */
    private void loginByAccount() {
        String userName = preferences.getString(getString(R.string.userName), "");
        String password = preferences.getString(getString(R.string.password), "");
        RequestParams params = new RequestParams();
        params.put("userName", userName);
        params.put("password", password);
        HttpUtils.postJson(ApiUrls.accountLoginUrl + "?PHPSESSID=" + LiveRoomState.streamName, params,
                new AccountLoginHandler(SessionService.this));
    }

    /**
     * 第三登录的方式
     */
    private void loginByThirdParty() {
        // Unlike the other logins, these preference keys are literal strings rather than
        // resources, and the request is a GET.
        String type = preferences.getString("type", "");
        String openId = preferences.getString("openId", "");
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("openId", openId);

        HttpUtils.getJson(ApiUrls.thirdLoginUrl + "?PHPSESSID=" + LiveRoomState.streamName, params,
                new ThirdLoginHandler(SessionService.this));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Mode 0 is MODE_PRIVATE.
        preferences = getSharedPreferences(getString(R.string.user_info), 0);
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        networkReceiver = new NetworkChangeReceiver(this);
        networkFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Only checks that some active network exists, not that it is connected, unlike
        // NetworkChangeReceiver.
        if (connectivityManager.getActiveNetworkInfo() != null) {
            connected = true;
        }
        registerReceiver(networkReceiver, networkFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkReceiver);
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Cancelling first means repeated start commands never leave two timers running.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        // Re-login every 30 minutes
        timer.schedule(new HeartbeatTask(this), 0, 1800000L);
        // Asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

}
