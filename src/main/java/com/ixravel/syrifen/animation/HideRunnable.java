/*
 * Runs after the delay and sets the listener's view to GONE, which frees its layout space.
 */
package com.ixravel.syrifen.animation;

import android.view.View;

class HideRunnable implements Runnable{

	final HideDelayListener listener;
	
	HideRunnable(HideDelayListener listener){
		this.listener=listener;
	}
	@Override
	public void run() {
		listener.view.setVisibility(View.GONE);
	}

}
