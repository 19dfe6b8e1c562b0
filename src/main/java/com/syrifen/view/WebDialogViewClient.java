/*
 * Treats nscheme URLs from the dialog's page as commands. close dismisses the dialog, ok/page
 * marks the page ready and flushes queued packets, and vie/getMoney posts a system chat line when
 * the host is a LiveActivity. Any other URL loads normally, and a finished page replaces the
 * loading view with the web view.
 */
package com.syrifen.view;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixravel.syrifen.activities.LiveActivity;
import com.ixravel.syrifen.entity.ChatInfo;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

class WebDialogViewClient extends WebViewClient {

	final WebViewDialog dialog;
	
	WebDialogViewClient(WebViewDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("nscheme://close")) {
			dialog.dismiss();
			return true;
		}
		if (url.startsWith("nscheme://ok/page")) {
			dialog.pageLoaded = true;
			// The queue is flushed only now because sendPacket queues until pageLoaded is true; it
			// was set just above, so these calls reach the page directly.
			if (dialog.pendingPackets != null && dialog.pendingPackets.size() > 0) {
				for (String json : dialog.pendingPackets) {
					dialog.sendPacket(json);
				}
				dialog.pendingPackets.clear();
			}
			return true;
		}
		if (url.startsWith("nscheme://vie/getMoney")) {
			if (dialog.context instanceof LiveActivity) {
				// Everything after the first data= is parsed as a JSON object. Only sendNickName
				// is URL-decoded; money is used as given.
				String data = url.substring(url.indexOf("data=")+5);
				try {
					JSONObject json = new JSONObject(data);
					String sendNickName = URLDecoder.decode(json.getString("sendNickName"));
					String money = json.getString("money");
					ChatInfo chatData = new ChatInfo();
					chatData.setType("message");
					chatData.setChatdata("[系统]：恭喜您从"+sendNickName+"撒的红包中，获得"+money+"聊币");
					((LiveActivity) dialog.context).addChatMessage(chatData);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return true;
		}
		return false;
	}
	
	@Override
    public void onPageFinished(WebView view, String url) {
		dialog.loadingView.setVisibility(View.GONE);
		dialog.webView.setVisibility(View.VISIBLE);
		super.onPageFinished(view, url);
	}
	
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// Any SSL error cancels the load.
		handler.cancel();
	}
}
