/*
 * Item click listener for a DynamicActivity list. Its onItemClick body is empty, so tapping a row
 * runs no action, and the stored activity is never read.
 */
package com.ixravel.syrifen.activities;

import android.view.View;
import android.widget.AdapterView;

class DynamicItemClickListener implements AdapterView.OnItemClickListener
{

	final DynamicActivity activity;

	DynamicItemClickListener(DynamicActivity dynamicActivity)
	{
		super();
		activity = dynamicActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i,
	        long l)
	{
	}
}
