/*
 * Runnable that posts empty message 120 to MallActivity's guideHandler when run.
 */
package com.ixravel.syrifen.activities;

class MallRefreshTask implements Runnable {

	final MallActivity activity;
	
	MallRefreshTask(MallActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.guideHandler.sendEmptyMessage(120);
	}

}
