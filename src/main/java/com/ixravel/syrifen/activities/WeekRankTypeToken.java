/*
 * Gson TypeToken capturing List<BangUser>, so WeekRankHandler can turn the data array into typed
 * users.
 */
package com.ixravel.syrifen.activities;

import com.google.gson.reflect.TypeToken;
import com.ixravel.syrifen.entity.BangUser;

import java.util.List;

class WeekRankTypeToken extends TypeToken<List<BangUser>> {
    final WeekRankHandler handler;

    WeekRankTypeToken(WeekRankHandler weekRankHandler) {
        this.handler = weekRankHandler;
    }
}
