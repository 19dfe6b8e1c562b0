/*
 * Shows toasts centred by default. The static t is shared by every instance, so showing or
 * cancelling from any instance affects the last toast shown by any of them.
 */
package com.ixravel.syrifen.tools;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixravel.syrifen.R;

public class MyToast {
	Context context;
	String content;
	private int gravity = Gravity.CENTER;
	private int length = Toast.LENGTH_SHORT;
	static Toast t; 

	public MyToast(Context context, String content) {
		this.context = context;
		this.content = content;
	}

	public void show() {
		if (t != null) {
			// Cancelling the previous toast first makes the new message appear at once instead of
			// waiting behind the old one.
			t.cancel();
		}
		t = Toast.makeText(context, content, length);
		t.setGravity(gravity, 0, 0);
		t.show();
	}

	public void show(int gravity) {
		// The gravity stays on this instance, so a later plain show() reuses it.
		this.gravity = gravity;
		show();
	}

	public void show(int gravity, int length) {
		this.gravity = gravity;
		this.length = length;
		show();
	}

	/**
	 * 展现多行的toast
	 */
	@SuppressWarnings("deprecation")
	public void MultiLineShow() {
		LayoutInflater t_inflater = LayoutInflater.from(context);
		View t_v = t_inflater.inflate(R.layout.my_toast_view, null);
		TextView tv = (TextView) t_v.findViewById(R.id.tv_toast);
		tv.setText(content);
		// This toast is not stored in t, so cancel() and later show() calls cannot remove it.
		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0); // 能自由调整toast的位置
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(t_v);
		toast.show();
	}

	public void cancel() {
		if (t != null) {
			t.cancel();
		}
	}
}
