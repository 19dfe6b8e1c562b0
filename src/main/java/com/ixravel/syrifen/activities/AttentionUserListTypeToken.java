/*
 * Gson TypeToken subclass that captures List<UserModel> so Gson can deserialize that generic type;
 * owner is stored but not read here.
 */
package com.ixravel.syrifen.activities;

import com.google.gson.reflect.TypeToken;
import com.ixravel.syrifen.entity.UserModel;

import java.util.List;

class AttentionUserListTypeToken extends TypeToken<List<UserModel>> {
	
	final AttentionListResponseHandler owner;
	
	AttentionUserListTypeToken(AttentionListResponseHandler owner) {
		this.owner = owner;
	}
	
}
