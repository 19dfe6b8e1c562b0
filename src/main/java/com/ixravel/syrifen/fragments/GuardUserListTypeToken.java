/*
 * Captures the generic type List<GuardUser> so that Gson can build a typed list from the guard
 * data array.
 */
package com.ixravel.syrifen.fragments;

import com.google.gson.reflect.TypeToken;
import com.ixravel.syrifen.entity.GuardUser;

import java.util.List;

class GuardUserListTypeToken extends TypeToken<List<GuardUser>>
{

	final GuardListResponseHandler handler;

	GuardUserListTypeToken(GuardListResponseHandler handler)
	{
		this.handler = handler;
	}
}
