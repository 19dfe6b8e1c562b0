/*
 * On each tap, initializeOptions("audience") runs first and only then are the pager and
 * managerTabText changed, so this colour is applied after whatever initializeOptions sets.
 */
package com.ixravel.syrifen.activities;

import android.view.View;
import com.ixravel.syrifen.R;

/**
 * Selects the second audience page (index 1) and recolours the manager tab.
 */
class AudienceTabSecondClickListener implements android.view.View.OnClickListener
{
	final LiveActivity activity;

	AudienceTabSecondClickListener(LiveActivity liveActivity)
	{
		activity = liveActivity;
	}

	@Override
	public void onClick(View view)
	{
		activity.initializeOptions("audience");
		activity.audiencePager.setCurrentItem(1);
		activity.managerTabText.setTextColor(activity.getResources().getColor(R.color.live_audience_tab_selected));
	}
}
