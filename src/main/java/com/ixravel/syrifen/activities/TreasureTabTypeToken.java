package com.ixravel.syrifen.activities;

import com.google.gson.reflect.TypeToken;
import com.ixravel.syrifen.entity.Treasure;

import java.util.List;

/**
 * TypeToken subclass that carries List<Treasure> to Gson for TreasureTabResponseHandler; its
 * handler field is never read.
 */
class TreasureTabTypeToken extends TypeToken<List<Treasure>> {
	final TreasureTabResponseHandler handler;

	TreasureTabTypeToken(TreasureTabResponseHandler handler) {
		this.handler = handler;
	}
}
