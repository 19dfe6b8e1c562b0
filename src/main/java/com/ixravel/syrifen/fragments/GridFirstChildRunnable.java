/*
 * Runs after a gift grid has laid out its children. It stores the grid's first child in the static
 * sharedGuideView and settles a pending guide: the guide is shown on a non-empty refresh and
 * dismissed when the run is not a refresh.
 */
package com.ixravel.syrifen.fragments;

import android.widget.GridView;

class GridFirstChildRunnable implements Runnable
{

	final HotGiftFragment fragment;
	final GridView gridView;
	final boolean isRefresh;
	final boolean isEmpty;

	GridFirstChildRunnable(HotGiftFragment fragment, GridView gridView, boolean isRefresh, boolean isEmpty)
	{
		this.fragment = fragment;
		this.gridView = gridView;
		this.isRefresh = isRefresh;
		this.isEmpty = isEmpty;
	}

	@Override
	public void run()
	{
		HotGiftFragment.sharedGuideView = gridView.getChildAt(0);
		if (fragment.guidePending)
		{
			if (isRefresh)
			{
				if (!isEmpty)
				{
					fragment.showGuide();
				}
			}
			else
			{
				fragment.dismissGuide();
			}
			// A refresh with an empty grid neither shows nor dismisses the guide, but the pending
			// flag is still cleared here.
			fragment.guidePending = false;
		}
	}

}
