/*
 * Click listener that dismisses its rank dialog whichever view was clicked.
 */
package com.syrifen.view;

import android.view.View;

class RankCloseListener implements View.OnClickListener{
		
	RankDialog dialog;
	RankCloseListener(RankDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onClick(View arg0) {
		this.dialog.dismiss();
	}
}
