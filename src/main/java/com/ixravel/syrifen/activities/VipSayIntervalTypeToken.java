/*
 * Captures List<SayInterval> so Gson can parse the vip say-interval array, and keeps the creating
 * handler.
 */
package com.ixravel.syrifen.activities;

import com.google.gson.reflect.TypeToken;
import com.ixravel.syrifen.entity.SayInterval;

import java.util.List;

class VipSayIntervalTypeToken extends TypeToken<List<SayInterval>> {

    final InitialDataHandler handler;

    VipSayIntervalTypeToken(InitialDataHandler handler) {
        this.handler = handler;
    }
}
