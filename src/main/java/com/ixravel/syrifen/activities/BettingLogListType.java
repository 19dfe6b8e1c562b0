/*
 * TypeToken subclass that keeps List<BettingRecord> at runtime so Gson can parse the bettingLog
 * array.
 */
package com.ixravel.syrifen.activities;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class BettingLogListType extends TypeToken<List<BettingRecord>> {
    final TreasureDetailHandler handler;

    BettingLogListType(TreasureDetailHandler handler) {
        super();

        this.handler = handler;
    }
}
