/*
 * Opens the user window for a guard tapped in GuardAudienceFrag's grid. Guard entries start at
 * grid position 3, so a position maps to the guards index position minus 3.
 */
package com.ixravel.syrifen.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.ixravel.syrifen.activities.LiveActivity;
import com.ixravel.syrifen.entity.GuardUser;

import java.util.Calendar;

class GuardItemClickListener implements OnItemClickListener
{

	final GuardAudienceFrag fragment;

	long lastClickTime;

	GuardItemClickListener(GuardAudienceFrag fragment)
	{
		this.fragment = fragment;
		lastClickTime = 0;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
	{
		// Positions 0 to 2 and any position past the last guard are ignored; for example, position
		// 5 selects guards.get(2).
		if (position < 3 || position - 3 >= fragment.guards.size())
		{
			return;
		}
		else
		{
			long time = Calendar.getInstance().getTimeInMillis();
			// Clicks that come within 500 ms of the last accepted click are dropped, so a double
			// tap opens one window.
			if (time - lastClickTime > 500L)
			{
				lastClickTime = time;
				GuardUser user = fragment.guards.get(position - 3);
				((LiveActivity) fragment.getActivity()).showUserWindow(user.userdata.getUid());
				return;
			}
		}
	}

}
