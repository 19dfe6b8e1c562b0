/*
 * Gson reads this subclass's generic superclass to recover List<LiveUser>. The stored owner plays
 * no part in that.
 */
package com.ixravel.syrifen.activities;

import com.google.gson.reflect.TypeToken;
import com.ixravel.syrifen.entity.LiveUser;

import java.util.List;

class FamilyMemberTypeToken extends TypeToken<List<LiveUser>>
{

	final FamilyDetailResponseHandler owner;

	FamilyMemberTypeToken(FamilyDetailResponseHandler familyDetailResponseHandler)
	{
		super();
		owner = familyDetailResponseHandler;
	}
}
