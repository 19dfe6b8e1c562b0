/*
 * Captures List<ApplyAnchorOption> so Gson can build the city option list, and keeps the creating
 * handler.
 */
package com.ixravel.syrifen.activities;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class CityListTypeToken extends TypeToken<List<ApplyAnchorOption>> {

    final ApplyAnchorDataHandler handler;

    CityListTypeToken(ApplyAnchorDataHandler handler) {
        this.handler = handler;
    }
}
