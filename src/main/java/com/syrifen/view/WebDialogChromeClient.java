/*
 * Chrome client bound to a web dialog; it overrides nothing, so WebView's default chrome behaviour
 * applies.
 */
package com.syrifen.view;

import android.webkit.WebChromeClient;

class WebDialogChromeClient extends WebChromeClient {

	final WebViewDialog dialog;
	
	WebDialogChromeClient(WebViewDialog dialog) {
		this.dialog = dialog;
	}
	
}
