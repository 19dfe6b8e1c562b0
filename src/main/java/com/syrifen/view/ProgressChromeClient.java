/*
 * Mirrors WebView load progress in the owner's progress bar. At 100 the bar is hidden; any other
 * value shows the bar if it was hidden and sets it, so 40 gives a bar at 40.
 */
package com.syrifen.view;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 进度条web
 *
 */
public class ProgressChromeClient extends WebChromeClient {

	final ProgressWebView progressWebView;
	
	public ProgressChromeClient (ProgressWebView progressWebView) {
		this.progressWebView = progressWebView;
	}
	
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			progressWebView.progressBar.setVisibility(View.GONE);
		} else {
			if (progressWebView.progressBar.getVisibility() == View.GONE) {
				progressWebView.progressBar.setVisibility(View.VISIBLE);
			}
			progressWebView.progressBar.setProgress(newProgress);
		}
		super.onProgressChanged(view, newProgress);	
	}
}
