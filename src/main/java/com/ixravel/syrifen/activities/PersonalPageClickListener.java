/*
 * Click handler that opens PersonalActivity for the user id given at construction, passing it as
 * the "uid" intent extra.
 */
package com.ixravel.syrifen.activities;

import android.content.Intent;
import android.view.View;

class PersonalPageClickListener
	implements android.view.View.OnClickListener
{
	String uid;
	final LiveActivity activity;

	public PersonalPageClickListener(LiveActivity liveActivity, String s)
	{
		activity = liveActivity;
		uid = s;
	}

	@Override
	public void onClick(View view)
	{
		Intent intent = new Intent(activity, PersonalActivity.class);
		intent.putExtra("uid", uid);
		activity.startActivity(intent);
	}
}
