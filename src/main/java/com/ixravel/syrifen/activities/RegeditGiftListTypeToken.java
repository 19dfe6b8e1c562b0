/*
 * TypeToken subclass giving Gson the runtime type List<RegeditGift> for the reward list; the
 * handler field is only stored.
 */
package com.ixravel.syrifen.activities;

import com.google.gson.reflect.TypeToken;
import com.ixravel.syrifen.entity.RegeditGift;

import java.util.List;

class RegeditGiftListTypeToken extends TypeToken<List<RegeditGift>> {
	final PhoneLoginResponseHandler handler;
	
	RegeditGiftListTypeToken(PhoneLoginResponseHandler handler) {
		this.handler = handler;
	}
}
