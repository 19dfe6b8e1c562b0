/*
 * Gson TypeToken subclass that captures List<Function>, so getType returns the full generic type
 * for parsing the function list.
 */
package com.ixravel.syrifen.activities;

import com.google.gson.reflect.TypeToken;
import com.ixravel.syrifen.entity.Function;

import java.util.List;

class FunctionListTypeToken extends TypeToken<List<Function>>
{
	final FunctionListResponseHandler handler;

	FunctionListTypeToken(FunctionListResponseHandler functionListResponseHandler)
	{
		super();
		handler = functionListResponseHandler;
	}
}
