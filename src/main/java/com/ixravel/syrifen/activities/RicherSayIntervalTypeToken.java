/*
 * Captures List<SayInterval> so Gson can parse the richer say-interval array in
 * InitialDataHandler, and keeps that handler.
 */
package com.ixravel.syrifen.activities;

import com.google.gson.reflect.TypeToken;
import com.ixravel.syrifen.entity.SayInterval;

import java.util.List;

class RicherSayIntervalTypeToken extends TypeToken<List<SayInterval>> {

    final InitialDataHandler handler;

    RicherSayIntervalTypeToken(InitialDataHandler handler) {
        this.handler = handler;
    }
}
