/*
 * Shows short toasts of one message. The static currentToast is shared by every instance, so
 * show() cancels any toast an earlier show() left on screen before it makes a new one.
 */
package com.ixravel.syrifen.tools;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixravel.syrifen.R;

public class ToastHelper {
	static Toast currentToast;

	private int gravity = Gravity.CENTER;

	private int duration = Toast.LENGTH_SHORT;

	String message;
	Context context;

	public ToastHelper(Context context, String message) {
		this.context = context;
		this.message = message;
	}

	public void show() {
		if (currentToast != null) {
			currentToast.cancel();
		}
		currentToast = Toast.makeText(context, message, duration);
		currentToast.setGravity(gravity, 0, 0);
		currentToast.show();
	}

	/**
	 * The gravity is stored on this instance, so later show() calls reuse it.
	 */
	public void showWithGravity(int gravity) {
		this.gravity = gravity;
		show();
	}

	public void showCustomView() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.toast_view, null);
		((TextView) view.findViewById(R.id.toast_info_custom_view))
				.setText(message);

		// This toast is never stored in currentToast, so cancel() and later show() calls leave it
		// on screen.
		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();
	}

	public void cancel() {
		if (currentToast != null) {
			currentToast.cancel();
		}
	}
}
