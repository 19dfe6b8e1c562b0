/*
 * Forwards a click to the hosting activity's toBuyGuard. The cast requires the fragment to be
 * attached to a LiveActivity.
 */
package com.ixravel.syrifen.fragments;

import android.view.View;
import android.view.View.OnClickListener;

import com.ixravel.syrifen.activities.LiveActivity;

class GuardBuyClickListener implements OnClickListener
{

	final GuardAudienceFrag fragment;

	GuardBuyClickListener(GuardAudienceFrag fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View arg0)
	{
		((LiveActivity) fragment.getActivity()).toBuyGuard();
	}

}
