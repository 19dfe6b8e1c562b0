/*
 * Splash screen. On create it gives the HTTP client a persistent cookie store, then shows an exit
 * dialog when offline or else posts device info with InitialDataHandler. It also writes a default
 * for isOpenLocationService on first launch and schedules a one-shot timer task for 2000 ms later.
 * loadAds fetches the ad list, and goToLogin opens the login screen and finishes this one.
 */
package com.ixravel.syrifen.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

import com.loopj.android.http.PersistentCookieStore;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.ADContent;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.DialogFactory;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.LiveHelper;
import com.ixravel.syrifen.tools.NetworkUtils;

import java.util.ArrayList;
import java.util.Timer;

public class WelcomeActivity extends Activity {

    public static final int LOGIN_FORCE = 1;
    Handler handler = new WelcomeHandler(this);
    ArrayList<ADContent> adList;
    boolean firstRun = true;
    LinearLayout rootLayout;
    SharedPreferences.Editor prefsEditor;
    private SharedPreferences prefs;
    private Timer timer;

    final void loadAds() {
        // The session is added as a query parameter, read from streamName at the time of the call.
        String requestData = ApiUrls.adListUrl + "?PHPSESSID=" + LiveRoomState.streamName;
        HttpUtils.getJson(requestData, null, new AdListHandler(this));
    }

    final void checkLocationService() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showExitDialog();
        } else {
            LiveHelper.postDeviceInfo(this, new InitialDataHandler(this));
        }
    }

    final void showExitDialog() {
        DialogFactory factory = new DialogFactory(this);
        // Both listeners take this activity, so the dialog's two buttons can act on it.
        Dialog exitDialog = factory.createNetworkErrorDialog(new WelcomeClickListener(this), new CloseClickListener(this));
        // The dialog is shown only while the activity is not finishing.
        if (!isFinishing())
            exitDialog.show();
    }

    private void scheduleSplash() {
        timer = new Timer();
        final WelcomeTimerTask task = new WelcomeTimerTask(this);
        // 2000 ms is a 2 second delay, and the task runs only once.
        long delay = 2000L;
        timer.schedule(task, delay);
    }

    final void goToLogin() {
        final Intent homeIntent = new Intent(this, PhoneLogin.class);
        // Opens login as a full screen rather than in dialog style.
        homeIntent.putExtra("ISDIALOGSTYLE_KEY", false);
        startActivity(homeIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        prefs = getSharedPreferences(getString(R.string.prefsname), MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // The cookie store must be set before checkLocationService sends its first request, so
        // that request's cookies are kept.
        HttpUtils.setCookieStore(new PersistentCookieStore(this));
        checkLocationService();
        rootLayout = (LinearLayout) findViewById(R.id.pandaren_welcome);
        rootLayout.setBackgroundResource(R.drawable.app_null);
        // The default true is written only when the key is missing, so a stored value survives
        // later launches; commit writes it synchronously.
        if (!prefs.contains("isOpenLocationService")) {
            prefsEditor.putBoolean("isOpenLocationService", true);
            prefsEditor.commit();
        }
        scheduleSplash();
    }
}
