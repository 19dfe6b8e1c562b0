package com.ixravel.syrifen.activities;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

class ListScrollStateListener extends PauseOnScrollListener
{
	final LiveActivity activity;

	public ListScrollStateListener(LiveActivity liveactivity, ImageLoader imageloader, boolean flag, boolean flag1)
	{
		super(imageloader, flag, flag1);
		activity = liveactivity;
	}

	@Override
	public void onScrollStateChanged(AbsListView abslistview, int i)
	{
		super.onScrollStateChanged(abslistview, i);
		// 0 idle, 1 touch scroll, 2 fling (AbsListView constants); any active scroll locks
		// auto-scroll.
		switch (i)
		{
		default:
			return;

		case 0:
			// Idle at the bottom: hide the new-message hint and resume auto scrolling
			if (activity.chatList.getLastVisiblePosition() == activity.chatList.getCount() - 1)
			{
				activity.newMsgHint.setVisibility(8);
				activity.isScrolling = false;
				return;
			} else
			{
				// Idle above the bottom keeps auto-scroll locked so new messages don't move the
				// view.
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
