/*
 * Full-screen dialog whose WebView loads a given URL after the app's HTTP cookies are copied into
 * the WebView cookie store. sendPacket hands JSON to the page's H5API.addPacket. Packets are
 * queued until the view client sees the page's ready URL, and then the queue is flushed.
 */
package com.syrifen.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.ixravel.syrifen.R;
import com.ixravel.syrifen.tools.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class WebViewDialog extends Dialog {

	Context context;
	String url;
	View contentView;
	WebView webView;
	/**
	 * Packets sent before the page is ready; the list is created on the first such packet, so it
	 * may be null.
	 */
	List<String> pendingPackets;
	/**
	 * Set to true only by the view client when the page signals readiness.
	 */
	boolean pageLoaded;
	LinearLayout loadingView;
	
	public WebViewDialog(Context context, String url) {
		super(context, R.style.dialog_full_screen);
		this.context = context;
		this.url = url;
	}
	
	private void initLayout() {
		contentView = LayoutInflater.from(context).inflate(R.layout.webview_layout, null);
		Window window = this.getWindow();  
        // Zero decor padding together with MATCH_PARENT width and height makes the dialog fill the
        // screen.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        initWebView();
        super.setContentView(contentView);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout();
	}
	
	public static void syncCookies(Context context, String url) { 
		System.out.println("url:"+url);
		CookieSyncManager.createInstance(context);
        CookieManager cookie = CookieManager.getInstance();
        cookie.setAcceptCookie(true);
        // Existing cookies are removed first, so the WebView holds only the app's current cookies,
        // each set against the given URL.
        cookie.removeSessionCookie();// 移除   
        cookie.removeAllCookie();    
        List<String> cookies = HttpUtils.getCookieStrings();
        for (int i = 0; i < cookies.size(); i++) {
        	cookie.setCookie(url, cookies.get(i));
        }
        CookieSyncManager.getInstance().sync();
    }
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		this.loadingView = (LinearLayout) this.contentView.findViewById(R.id.loading_Layout);
		this.loadingView.setOnClickListener(new WebDialogCloseListener(this));
        this.webView = (WebView) this.contentView.findViewById(R.id.webinfo_view);
        WebSettings settings = webView.getSettings();
        settings.setSavePassword(false);  
        settings.setSaveFormData(true);
        settings.setSupportZoom(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true); // 开启 DOM storage API 功能   
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 设置默认大小   
        settings.setAppCacheMaxSize(8 * 1024 * 1024);
        settings.setAllowFileAccess(true);
        // 关闭application cache功能   
        settings.setAppCacheEnabled(false);
		//清除缓存
        webView.clearCache(true);
		webView.requestFocusFromTouch();
		webView.setBackgroundColor(0);
		webView.setWebChromeClient(new WebDialogChromeClient(this));
		webView.setWebViewClient(new WebDialogViewClient(this));
		// Cookies are synced before loadUrl so the first request carries them.
		syncCookies(context, this.url);
		webView.loadUrl(url);
	}
	
	public void sendPacket(String json) {
		System.out.println("json:"+json);
		// Before the page is ready, packets are queued in arrival order and sent later by the view
		// client.
		if (!pageLoaded) {
			if (pendingPackets == null) {
				pendingPackets = new ArrayList<String>();
			}
			pendingPackets.add(json);
		} else {
			try {
				// The packet becomes a literal argument; for example {"a":1} yields
				// javascript:H5API.addPacket({"a":1}). Invalid JSON throws, the exception is only
				// printed, and nothing is sent.
				webView.loadUrl("javascript:H5API.addPacket("+toScriptLiteral(json)+")");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	private static String toScriptLiteral(String json) throws JSONException {
		Object value = new JSONTokener(json).nextValue();
		String literal;
		if (value instanceof JSONObject || value instanceof JSONArray) {
			literal = value.toString();
		} else if (value instanceof String) {
			literal = JSONObject.quote((String) value);
		} else {
			literal = String.valueOf(value);
		}
		return literal.replace("%", "\\u0025");
	}
}
