/*
 * Click listener that dismisses its user info dialog whichever view was clicked.
 */
package com.syrifen.view;

import android.view.View;

class UserInfoCloseListener implements View.OnClickListener{
	
	UserInfoDialog dialog;
	UserInfoCloseListener(UserInfoDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onClick(View arg0) {
		this.dialog.dismiss();
	}
	
}
