/*
 * Dismisses the holder's dialog, if it exists, when a message with arg1 equal to 1 arrives; any
 * other arg1 is ignored.
 */
package com.ixravel.syrifen.tools;

import android.os.Handler;
import android.os.Message;

class DismissHandler extends Handler {
	final LoadingDialog holder;

	DismissHandler(LoadingDialog dialog) {
		holder = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.arg1){
		case 1:
			if(holder.dialog!=null){
				holder.dialog.dismiss();
			}
			break;
		}
	}
}
