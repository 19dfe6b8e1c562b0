/*
 * Captures the generic type List<BuyList> so Gson can deserialize the buy list into typed entries.
 */
package com.syrifen.view;

import com.google.gson.reflect.TypeToken;
import com.ixravel.syrifen.entity.BuyList;

import java.util.List;

class BuyListTypeToken extends TypeToken<List<BuyList>>{

	final BuyListResponseHandler owner;
	
	BuyListTypeToken(BuyListResponseHandler owner) {
		this.owner = owner;
	}
}
