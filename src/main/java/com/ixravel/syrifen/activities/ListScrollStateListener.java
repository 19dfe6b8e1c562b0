/*
 * Adds to the image loader's pause-on-scroll behaviour by recording in LiveActivity.isScrolling
 * whether the chat list is away from its newest row.
 */
package com.ixravel.syrifen.activities;

import android.view.View;
import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

class ListScrollStateListener extends PauseOnScrollListener
{
	final LiveActivity activity;

	public ListScrollStateListener(LiveActivity liveActivity, ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling)
	{
		super(imageLoader, pauseOnScroll, pauseOnFling);
		activity = liveActivity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		super.onScrollStateChanged(view, scrollState);
		// States follow AbsListView: 0 idle, 1 touch scroll, 2 fling. Touch and fling always set
		// isScrolling; idle clears it only at the last row.
		switch (scrollState)
		{
		default:
			return;

		case 0:
			// Idle at the bottom: hide the new-message hint and resume auto scrolling
			if (activity.chatList.getLastVisiblePosition() == activity.chatList.getCount() - 1)
			{
				activity.newMsgHint.setVisibility(View.GONE);
				activity.isScrolling = false;
				return;
			} else
			{
				activity.isScrolling = true;
				return;
			}

		case 1:
			activity.isScrolling = true;
			return;

		case 2:
			activity.isScrolling = true;
			break;
		}
	}
}
