/*
 * On click of the attached view, finishes MallFragActivity, closing that screen.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

class MallFragCloseListener implements View.OnClickListener {

	final MallFragActivity activity;
	
	MallFragCloseListener(MallFragActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
