/*
 * Carries the generic type List<BangUser>, so Gson can build a typed list from the rank data
 * array.
 */
package com.ixravel.syrifen.chat;

import com.google.gson.reflect.TypeToken;
import com.ixravel.syrifen.entity.BangUser;

import java.util.List;

class BangUserTypeToken extends TypeToken<List<BangUser>>{
	final BangRankHandler owner;
	BangUserTypeToken(BangRankHandler owner) {
		super();
		this.owner = owner;
	}
}
