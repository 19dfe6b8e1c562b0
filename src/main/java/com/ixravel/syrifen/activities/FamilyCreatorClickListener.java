/*
 * Opens PersonalActivity for the family creator on a tap. It passes the uid of the UserModel
 * captured when FamilyDetailResponseHandler filled the header.
 */
package com.ixravel.syrifen.activities;

import android.content.Intent;
import android.view.View;

import com.ixravel.syrifen.entity.UserModel;

class FamilyCreatorClickListener implements View.OnClickListener
{
	final UserModel model;
	final FamilyDetailResponseHandler owner;

	FamilyCreatorClickListener(
			FamilyDetailResponseHandler familyDetailResponseHandler,
			UserModel user)
	{
		super();
		owner = familyDetailResponseHandler;
		model = user;
	}

	public void onClick(View view)
	{
		// owner.activity supplies the context, so the profile screen is started from
		// Family_Detail.
		Intent intent = new Intent(owner.activity, PersonalActivity.class);
		intent.putExtra("uid", model.getUid());
		owner.activity.startActivity(intent);
	}
}
