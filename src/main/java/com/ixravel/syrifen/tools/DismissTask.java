/*
 * Runnable that sends arg1 1 to the holder's handler, so the dismissal runs on that handler's
 * thread.
 */
package com.ixravel.syrifen.tools;

import android.os.Message;

class DismissTask implements Runnable {
	final LoadingDialog holder;

	DismissTask(LoadingDialog dialog) {
		holder = dialog;
	}

	public void run() {
		Message msg = holder.handler.obtainMessage();
		msg.arg1 = 1;
		holder.handler.sendMessage(msg);
	}
}
