/*
 * Back handler for Family_Detail. A tap finishes the activity, which returns to the screen below
 * it in the task.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

class FamilyBackClickListener implements View.OnClickListener
{

	final Family_Detail activity;

	FamilyBackClickListener(Family_Detail family_Detail)
	{
		super();
		activity = family_Detail;
	}

	@Override
	public void onClick(View view)
	{
		activity.finish();
	}
}
