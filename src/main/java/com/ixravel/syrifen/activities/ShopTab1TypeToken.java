package com.ixravel.syrifen.activities;

import com.google.gson.reflect.TypeToken;
import com.ixravel.syrifen.entity.Treasure;

import java.util.List;

/**
 * TypeToken subclass that carries List<Treasure> to Gson for ShopTab1ResponseHandler; its handler
 * field is never read.
 */
class ShopTab1TypeToken extends TypeToken<List<Treasure>> {
	final ShopTab1ResponseHandler handler;

	ShopTab1TypeToken(ShopTab1ResponseHandler handler) {
		this.handler = handler;
	}
}
