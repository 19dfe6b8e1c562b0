package com.ixravel.syrifen.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.LiveActivity;
import com.ixravel.syrifen.entity.ChatInfo;
import com.ixravel.syrifen.tools.HttpUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RedPacketDialog extends Dialog {
	LinearLayout loadingView;
	Context context;
	View view;
	WebView web;
	String url;
	boolean finished;

	public RedPacketDialog(Context context, String url) {
		super(context, R.style.test);
		this.context = context;
		this.url = url;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setDialog();
	}

	/**
	 * initView runs before setContentView and already starts the page load.
	 */
	private void setDialog() {
		view = LayoutInflater.from(context).inflate(R.layout.redpacket_view,
				null);

		Window dialogWindow = getWindow();
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		dialogWindow.setGravity(Gravity.CENTER);
		android.view.WindowManager.LayoutParams lp = dialogWindow
				.getAttributes();
		lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;

		dialogWindow.setAttributes(lp);

		initView();

		super.setContentView(view);
	}

	private void initView() {
		loadingView = (LinearLayout) view.findViewById(R.id.loading_view);
		// The loading overlay covers the page until onPageFinished hides it, and tapping it
		// dismisses the dialog.
		loadingView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				RedPacketDialog.this.dismiss();
			}
		});

		web = (WebView) view.findViewById(R.id.red_webview);
		WebSettings webSettings = web.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(true);
		webSettings.setSupportZoom(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDomStorageEnabled(true);

		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(false);
		web.clearCache(true);

		web.requestFocusFromTouch();
		// A background colour of 0 is fully transparent, so the dialog's own background shows
		// through.
		web.setBackgroundColor(0);
		web.setWebChromeClient(new WebChromeClient() {

		});
		web.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("nscheme://close")) {
					RedPacketDialog.this.dismiss();
					return true;
				}
				// 页面就绪后补发之前缓存的红包
				if (url.startsWith("nscheme://ok/page")) {
					finished = true;
					// Packets that arrived before the page was ready are sent in arrival order now
					// that finished is true, and the queue is cleared.
					if (redInfos!=null&&redInfos.size()>0) {
						for (String redInfo : redInfos) {
							addRedInfo(redInfo);
						}
						redInfos.clear();
					}
					return true;
				}
				if (url.startsWith("nscheme://vie/getMoney")) {
					String json = url.substring(url.indexOf("data=") + 5);
					try {
						JSONObject object = new JSONObject(json);
						String nickName = URLDecoder.decode(object
								.getString("sendNickName"));
						String money = object.getString("money");
						// The system message is passed to the hosting LiveActivity, so context
						// must be that activity or the cast throws.
						ChatInfo chatInfo = new ChatInfo();
						chatInfo.setType("message");
						chatInfo.setChatdata("[系统]：恭喜您从" + nickName
								+ "撒的红包中，获得" + money + "聊币");
						// 在聊天界面中添加自己的红包消息
						((LiveActivity) context).addChatMessage(chatInfo);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					return true;
				}
				// Returning false lets the WebView load every other URL itself.
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				loadingView.setVisibility(View.GONE);
				web.setVisibility(View.VISIBLE);
				super.onPageFinished(view, url);
			}

		});


		synCookies(context, url);
		web.loadUrl(url);
	}

	/**
	 * Created on the first early packet and used only while finished is false.
	 */
	List<String> redInfos;

	public void addRedInfo(String redInfo) {
		if (!finished) {
			if (redInfos==null) {
				redInfos=new ArrayList<String>();
			}
			redInfos.add(redInfo);
		}else{
			try {
				web.loadUrl("javascript:H5API.addPacket(" + toJsLiteral(redInfo) + ")");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private static String toJsLiteral(String data) throws JSONException {
		Object value = new JSONTokener(data).nextValue();
		String literal = value instanceof String ? JSONObject.quote((String) value) : String.valueOf(value);
		return literal.replace("%", "\\u0025");
	}

	/**
	 * Clears all existing WebView cookies, then sets each cookie string from HttpUtils for url and
	 * syncs. It is called before loadUrl so the first page request carries the app's session
	 * cookies.
	 */
	public static void synCookies(Context context, String url) {
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.removeSessionCookie();
		cookieManager.removeAllCookie();
		List<String> cookies = HttpUtils.getCookieStrings();
		for (int i = 0; i < cookies.size(); i++) {
			cookieManager.setCookie(url, cookies.get(i));
		}
		CookieSyncManager.getInstance().sync();
	}
}
