package com.ixravel.syrifen.tools;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * The answer of a request, parsed into T (the type argument of the subclass) by
 * ParsedJsonHandler through JsonUtils.fromJson.
 */
public abstract class ResponseCallback<T> {
	public final Type type;

	public ResponseCallback() {
		Type superclass = getClass().getGenericSuperclass();
		if (superclass instanceof ParameterizedType) {
			type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
		} else {
			type = Object.class;
		}
	}

	public abstract void onSuccess(int statusCode, T response);

	/**
	 * A failed request (HTTP error or unreadable answer); ignored unless overridden.
	 */
	public void onFailure(int statusCode, Throwable error, JSONObject errorResponse) {
	}
}
