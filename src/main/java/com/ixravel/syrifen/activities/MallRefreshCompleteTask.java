/*
 * Runnable that posts empty message 121 to MallActivity's guideHandler when run.
 */
package com.ixravel.syrifen.activities;

class MallRefreshCompleteTask implements Runnable {

	final MallActivity activity;
	
	MallRefreshCompleteTask(MallActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.guideHandler.sendEmptyMessage(121);
	}

}
