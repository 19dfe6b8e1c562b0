/*
 * Dialog that prompts the user to log in, with positive and negative text views whose click
 * actions come from the caller. The view is built in the constructor, so both listener setters
 * work right after construction. Neither view dismisses the dialog by itself.
 */
package com.ixravel.syrifen.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixravel.syrifen.R;

public class LoginTipDialog extends Dialog{
	Context context;
	private TextView tvLogin;
	private TextView tvCancel;
	private Display display;
	public LoginTipDialog(Context c) {
		super(c, R.style.dialdlg);
		context = c;
		
		setDialog();
	}
	
	private void setDialog() {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	    display = windowManager.getDefaultDisplay();
		View view = LayoutInflater.from(context).inflate(R.layout.login_tip_dlg, null);
		tvLogin = (TextView)view.findViewById(R.id.positive);
		tvCancel = (TextView)view.findViewById(R.id.negative);
		// The minimum width is half the display width, e.g. 540 pixels on a screen 1080 pixels
		// wide.
		view.setMinimumWidth(display.getWidth()/2);
		super.setContentView(view);
	}
	
	public void setOnPositiveListener(View.OnClickListener listener) {
		tvLogin.setOnClickListener(listener);
	}
	
	public void setOnNegativeListener(View.OnClickListener listener) {
		tvCancel.setOnClickListener(listener);
	}

}
