/*
 * Anonymous-style TypeToken subclass that carries List<BangUser> to Gson at runtime; its handler
 * field is only stored.
 */
package com.ixravel.syrifen.activities;

import com.google.gson.reflect.TypeToken;
import com.ixravel.syrifen.entity.BangUser;

import java.util.List;

class BangUserListTypeToken extends TypeToken<List<BangUser>> {
	final ContributionRankHandler handler;
	
	BangUserListTypeToken(ContributionRankHandler handler) {
		this.handler = handler;
	}
}
