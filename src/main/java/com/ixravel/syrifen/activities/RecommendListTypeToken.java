package com.ixravel.syrifen.activities;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The subclass captures List<ServerInfo> so Gson sees the generic type.
 */
class RecommendListTypeToken extends TypeToken<List<ServerInfo>> {
	final RecommendListResponseHandler handler;

	RecommendListTypeToken(RecommendListResponseHandler hander) {
		this.handler = hander;
	}
}
