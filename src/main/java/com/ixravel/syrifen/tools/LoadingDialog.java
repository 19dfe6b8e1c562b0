package com.ixravel.syrifen.tools;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixravel.syrifen.R;

/**
 * Web page client that keeps links in the same WebView and shows a loading dialog while a page
 * loads; DismissTask closes it through DismissHandler once the page has finished.
 */
public class LoadingDialog extends WebViewClient {
	final Context context;
	Dialog dialog;
	final Handler handler = new DismissHandler(this);

	public LoadingDialog(Context context) {
		this.context = context;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if (dialog == null) {
			dialog = new com.syrifen.view.LoadingDialog(context, R.style.progressDialog);
			dialog.setCanceledOnTouchOutside(false);
		}
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		new Thread(new DismissTask(this)).start();
	}
}
