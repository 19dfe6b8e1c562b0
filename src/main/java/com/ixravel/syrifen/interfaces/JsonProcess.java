/*
 * Lets an object fill its own fields from a JSONObject, which may throw.
 */
package com.ixravel.syrifen.interfaces;

import org.json.JSONObject;

public interface JsonProcess {
    public void initFromJson(JSONObject json) throws Exception;
}
