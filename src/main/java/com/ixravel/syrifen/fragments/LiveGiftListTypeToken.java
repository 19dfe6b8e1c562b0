package com.ixravel.syrifen.fragments;

import com.google.gson.reflect.TypeToken;
import com.ixravel.syrifen.entity.LiveGift;

import java.util.List;

/**
 * The subclass keeps List<LiveGift> available to Gson at runtime.
 */
class LiveGiftListTypeToken extends TypeToken<List<LiveGift>>
{

	final HotGiftResponseHandler handler;

	LiveGiftListTypeToken(HotGiftResponseHandler handler)
	{
		this.handler = handler;
	}
}
