/*
 * Gson TypeToken capturing List<BangUser>, so DayRankHandler can turn the data array into typed
 * users.
 */
package com.ixravel.syrifen.activities;

import com.google.gson.reflect.TypeToken;
import com.ixravel.syrifen.entity.BangUser;

import java.util.List;

class DayRankTypeToken extends TypeToken<List<BangUser>> {
    final DayRankHandler handler;

    DayRankTypeToken(DayRankHandler dayRankHandler) {
        this.handler = dayRankHandler;
    }
}
