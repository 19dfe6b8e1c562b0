/*
 * Receives "roomMsg" broadcasts and acts on their integer "operation" extra, which is -1 when
 * absent. Other actions and unknown operations are ignored.
 */
package com.ixravel.syrifen.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class RoomMessageReceiver extends BroadcastReceiver
{
	final LiveActivity activity;

	RoomMessageReceiver(LiveActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent.getAction().equals("roomMsg"))
		{
			int operation = intent.getIntExtra("operation", -1);
			intent.getStringExtra("desc");
			switch (operation)
			{
			// Operation 10 hides the overlay controls; 20 shows the start layout in place of the
			// video layout and detaches the switch-video click handler; 30 stops the SicBo game
			// before finishing the activity.
			case 10:
				activity.backButton.setVisibility(View.GONE);
				activity.liveInfoLayout.setVisibility(View.GONE);
				activity.anchorInfoLayout.setVisibility(View.GONE);
				activity.menuLayout.setVisibility(View.INVISIBLE);
				activity.controlsVisible = false;
				return;

			case 20:
				activity.switchVideoText.setOnClickListener(null);
				activity.startLayout.setVisibility(View.VISIBLE);
				activity.videoLayout.setVisibility(View.GONE);
				activity.liveInfoLayout.setVisibility(View.GONE);
				return;

			case 30:
				activity.stopSicBoGame();
				activity.finish();
				return;

			default:
				return;
			}
		}
	}
}
