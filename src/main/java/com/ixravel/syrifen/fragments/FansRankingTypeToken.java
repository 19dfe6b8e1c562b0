/*
 * A Gson TypeToken subclass that captures List<FansRinkingBean>, so PerDataResponseHandler can
 * pass getType() to gson.fromJson and get a typed list.
 */
package com.ixravel.syrifen.fragments;

import com.google.gson.reflect.TypeToken;
import com.ixravel.syrifen.entity.FansRinkingBean;

import java.util.List;

class FansRankingTypeToken extends TypeToken<List<FansRinkingBean>> {
	FansRankingTypeToken(PerDataResponseHandler handler) {
		super();
		this.handler = handler;
	}

	final PerDataResponseHandler handler;
}
