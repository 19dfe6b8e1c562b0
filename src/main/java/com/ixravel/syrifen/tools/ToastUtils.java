/*
 * Shows short toasts through one shared Toast kept in a static field, so a new message replaces
 * the text of the toast already on screen instead of stacking another. Both overloads run the same
 * steps; the one without a context uses MyApplication.getContext().
 */
package com.ixravel.syrifen.tools;

import android.content.Context;
import android.widget.Toast;

import com.ixravel.syrifen.activities.MyApplication;

public class ToastUtils {

	protected static Toast toast = null;

	private static String lastMessage;
	private static long lastToastTime = 0;
	private static long nowTime = 0;

	public static void showToast(Context context, String msg) {
	  
		// The first call creates the toast with its context, and every later call reuses that
		// toast, so the first context is kept.
		if (toast == null) {
			toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
			toast.show();
			lastToastTime = System.currentTimeMillis();
		} else {
			nowTime = System.currentTimeMillis();
			// A repeated message is shown again without touching its text; a different one is
			// stored and set; msg must be non-null.
			if (msg.equals(lastMessage)) {
				if (nowTime - lastToastTime > 0) {
					toast.show();
				}
			} else {
				lastMessage = msg;
				toast.setText(msg);
				toast.show();
			}
		}
		lastToastTime = nowTime;
	}
	
	
	public static void showToast(String msg) {
		  
			Context context = MyApplication.getContext();
			if (toast == null) {
				toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
				toast.show();
				lastToastTime = System.currentTimeMillis();
			} else {
				nowTime = System.currentTimeMillis();
				if (msg.equals(lastMessage)) {
					if (nowTime - lastToastTime > 0) {
						toast.show();
					}
				} else {
					lastMessage = msg;
					toast.setText(msg);
					toast.show();
				}
			}
			lastToastTime = nowTime;
		}
}
