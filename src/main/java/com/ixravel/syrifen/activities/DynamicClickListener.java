/*
 * Click listener bound to a DynamicActivity whose onClick body is empty, so a tap has no effect.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

// 点击动态
class DynamicClickListener implements View.OnClickListener
{

	final DynamicActivity activity;

	DynamicClickListener(DynamicActivity dynamicActivity)
	{
		super();
		activity = dynamicActivity;
	}

	public void onClick(View view)
	{
	}
}
