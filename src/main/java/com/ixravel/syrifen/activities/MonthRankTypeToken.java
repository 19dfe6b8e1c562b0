/*
 * Gson TypeToken capturing List<BangUser>, so MonthRankHandler can turn the data array into typed
 * users.
 */
package com.ixravel.syrifen.activities;

import com.google.gson.reflect.TypeToken;
import com.ixravel.syrifen.entity.BangUser;

import java.util.List;

class MonthRankTypeToken extends TypeToken<List<BangUser>> {
    final MonthRankHandler handler;

    MonthRankTypeToken(MonthRankHandler monthRankHandler) {
        this.handler = monthRankHandler;
    }
}
