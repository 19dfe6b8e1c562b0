/*
 * Shows a page in an embedded web view under a title bar. onCreate reads url, title and the ad
 * flag from the intent extras and makes a relative url absolute. Setup then configures the web
 * view, copies the HTTP client's cookies into the web view's cookie store for that url and loads
 * it, or finishes at once if the url is empty. The back key either just finishes or, when the page
 * came from an ad, first starts the login or main screen.
 */
package com.ixravel.syrifen.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.LoadingDialog;

import java.util.List;

public class WebActivity extends BaseActivity {

    private WebView webView;
    ImageView backButton;
    TextView titleView;
    boolean fromAd;
    private String url;
    private String title;

    private void initPushNotification() {
        backButton = (ImageView) findViewById(R.id.back_btn);
        backButton.setOnClickListener(new WebCloseListener(this));
        titleView = (TextView) findViewById(R.id.webview_title);
        titleView.setText(title);
        webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setSavePassword(false);
        settings.setSaveFormData(true);
        settings.setSupportZoom(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 8 * 1024 * 1024 is 8388608 bytes, an 8 MB app cache limit.
        settings.setAppCacheMaxSize(8 * 1024 * 1024);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(false);
        // The loading dialog also serves as the web view client, so page load events go to it.
        LoadingDialog dialog = new LoadingDialog(this);
        webView.setWebViewClient(dialog);
        // The cache, disk files included, is cleared before each load.
        webView.clearCache(true);
        // A null or empty url closes the screen instead of loading anything.
        if (url != null && url.length() > 0) {
            synCookies(this, url);
            webView.loadUrl(url);
        } else
            finish();
    }

    /**
     * When opened from an ad, a sendCount of exactly 1 leads to the login screen and any other
     * value to the main screen, and then this screen finishes; otherwise it only finishes.
     */
    final void finishOrGoHome() {
        if (fromAd) {
            final Intent homeIntent;
            if (LiveRoomState.sendCount == 1)
                homeIntent = new Intent(this, PhoneLogin.class);
            else
                homeIntent = new Intent(this, MainActivity.class);
            startActivity(homeIntent);
            finish();
        } else
            finish();

    }

    /**
     * All existing cookies are removed first, so the web view ends up holding only the HTTP
     * client's cookies, each one set for the given url, and sync then flushes them. With no client
     * cookies, the store is simply left empty.
     */
    public static void synCookies(Context context, String url) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        List<String> cookies = HttpUtils.getCookieStrings();
        for (int i = 0; i < cookies.size(); i++)
            cookieManager.setCookie(url, cookies.get(i));
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean flag;
        // Only the back key's down event is consumed here; its up event and all other keys go to
        // the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishOrGoHome();
            flag = true;
        } else
            flag = super.dispatchKeyEvent(event);
        return flag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Extras must be present. The http prefix check below ignores case and lets https urls
        // through unchanged, while a path such as /a.html gets the site root put in front of it.
        Bundle bundle = getIntent().getExtras();
        url = bundle.getString("url");
        title = bundle.getString("title");
        // The flag is false when the ad extra is missing.
        fromAd = bundle.getBoolean("ad");
        // relative paths are resolved against the site root
        if (url != null && url.length() > 0 && !url.toLowerCase().startsWith("http"))
            url = (new StringBuilder()).append("http://www.livesite.example").append(url).toString();
        // Runs only after url is final, because setup loads it.
        initPushNotification();
    }
}
