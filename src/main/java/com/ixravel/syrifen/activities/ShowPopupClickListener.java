/*
 * Shows the rank popup under rankButton on each click except the first, which only sets
 * rankListShown and returns.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

class ShowPopupClickListener implements View.OnClickListener {

	ShowPopupClickListener(LiveActivity liveActivity) {
		activity = liveActivity;
	}
	
	@Override
	public void onClick(View v) {
		if (!activity.rankListShown) {
			activity.rankListShown = true;
			return;
		}
		
		activity.initRankPopup();
		// xoff centers the popup under the button, e.g. a 300 px button and a 200 px popup give
		// 50; the popup sits 10 px below the button.
		activity.rankPopup.showAsDropDown(activity.rankButton, (activity.rankButton.getWidth()-activity.rankPopup.getWidth())/2, 10);
		// The suffix span is set while the popup is open; InputDismissListener puts the prefix
		// span back on dismiss.
		activity.rankButton.setText(activity.rankTitle);
        activity.rankButton.append(activity.radioSuffixSpan);
	}
	
	final LiveActivity activity;
}
