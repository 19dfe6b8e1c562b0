/*
 * Contract for objects that fill their own fields from a JSONObject, which may throw reflection or
 * JSON exceptions.
 */
package com.ixravel.syrifen.event;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonInitializable
{
	void initFromJson(JSONObject jobj) throws IllegalAccessException, InstantiationException, JSONException;
}
