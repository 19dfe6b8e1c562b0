/*
 * Click handler for the first audience tab: it calls initializeOptions with "audience", shows
 * pager page 0 and gives the guard tab's text the selected colour.
 */
package com.ixravel.syrifen.activities;

import android.view.View;
import com.ixravel.syrifen.R;

class AudienceTabFirstClickListener implements android.view.View.OnClickListener
{
	final LiveActivity activity;

	AudienceTabFirstClickListener(LiveActivity liveActivity)
	{
		activity = liveActivity;
	}

	@Override
	public void onClick(View view)
	{
		activity.initializeOptions("audience");
		activity.audiencePager.setCurrentItem(0);
		activity.guardTabText.setTextColor(activity.getResources().getColor(R.color.live_audience_tab_selected));
	}
}
