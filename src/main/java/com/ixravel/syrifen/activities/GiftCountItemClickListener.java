/*
 * Item click handler for the gift count popup: it shows the count of the tapped gift config in
 * giftCountText, then dismisses the popup if it exists.
 */
package com.ixravel.syrifen.activities;

import android.view.View;
import android.widget.AdapterView;

import com.ixravel.syrifen.config.LiveRoomState;

class GiftCountItemClickListener
	implements android.widget.AdapterView.OnItemClickListener
{
	final LiveActivity activity;

	GiftCountItemClickListener(LiveActivity liveActivity)
	{
		activity = liveActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
	{
		// The position indexes LiveRoomState.giftConfigs directly, e.g. tapping row 2 shows
		// giftConfigs.get(2).count, so the popup rows must follow that list's order.
		activity.giftCountText.setText(String.valueOf(LiveRoomState.giftConfigs.get(i).count));
		if (activity.giftCountPopup != null)
		{
			activity.giftCountPopup.dismiss();
		}
	}
}
