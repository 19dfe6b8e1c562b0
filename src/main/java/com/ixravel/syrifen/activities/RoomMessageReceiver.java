package com.ixravel.syrifen.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RoomMessageReceiver extends BroadcastReceiver
{
	final LiveActivity activity;

	RoomMessageReceiver(LiveActivity liveactivity)
	{
		super();
		activity = liveactivity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Only the "roomMsg" action is handled; a missing operation defaults to -1 and falls
		// through to default.
		if (intent.getAction().equals("roomMsg"))
		{
			int i = intent.getIntExtra("operation", -1);
			intent.getStringExtra("desc");
			switch (i)
			{
			// Menu is INVISIBLE (4) rather than GONE (8), so it keeps its layout space.
			case 10:
				activity.backButton.setVisibility(8);
				activity.liveInfoLayout.setVisibility(8);
				activity.anchorInfoLayout.setVisibility(8);
				activity.menuLayout.setVisibility(4);
				activity.controlsVisible = false;
				return;

			case 20:
				activity.switchVideoText.setOnClickListener(null);
				activity.startLayout.setVisibility(0);
				activity.videoLayout.setVisibility(8);
				activity.liveInfoLayout.setVisibility(8);
				return;

			case 30:
				// The sic bo game is stopped before the activity finishes.
				activity.stopSicBoGame();
				activity.finish();
				return;

			default:
				return;
			}
		}
	}
}
