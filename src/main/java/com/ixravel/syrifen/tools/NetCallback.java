package com.ixravel.syrifen.tools;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * The answer of a request as T (the subclass's type argument); a failure hands back the raw
 * error text.
 */
public abstract class NetCallback<T> {
	public final Type type;

	public NetCallback() {
		Type superclass = getClass().getGenericSuperclass();
		type = superclass instanceof ParameterizedType
				? ((ParameterizedType) superclass).getActualTypeArguments()[0] : Object.class;
	}

	public abstract void onSuccess(int statusCode, T data);

	public abstract void onFailure(int statusCode, Throwable throwable, String errorResponse);
}
