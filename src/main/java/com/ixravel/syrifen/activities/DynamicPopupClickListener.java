/*
 * On a tap, shows a short toast, calls toggleMenu on DynamicActivity, and then opens menuPopup as
 * a drop-down anchored to the tapped view.
 */
package com.ixravel.syrifen.activities;

import android.view.View;
import android.widget.Toast;

// 动态弹出
class DynamicPopupClickListener implements View.OnClickListener
{

	final DynamicActivity activity;

	DynamicPopupClickListener(DynamicActivity dynamicActivity)
	{
		super();
		activity = dynamicActivity;
	}

	public void onClick(View view)
	{
		// 0 is the value of Toast.LENGTH_SHORT.
		Toast.makeText(activity.context, "弹出", 0).show();
		activity.toggleMenu();
		activity.menuPopup.showAsDropDown(view);
	}
}
