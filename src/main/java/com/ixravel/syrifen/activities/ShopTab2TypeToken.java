package com.ixravel.syrifen.activities;

import com.google.gson.reflect.TypeToken;
import com.ixravel.syrifen.entity.Treasure;

import java.util.List;

/**
 * TypeToken subclass that carries List<Treasure> to Gson for ShopTab2ResponseHandler; its handler
 * field is never read.
 */
class ShopTab2TypeToken extends TypeToken<List<Treasure>> {
	final ShopTab2ResponseHandler handler;

	ShopTab2TypeToken(ShopTab2ResponseHandler handler) {
		this.handler = handler;
	}
}
