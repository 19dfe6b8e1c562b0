/*
 * TypeToken subclass keeping List<BettingRecord> at runtime for Gson to parse the myBettingLog
 * array.
 */
package com.ixravel.syrifen.activities;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class MyBettingLogListType extends TypeToken<List<BettingRecord>> {
    final TreasureDetailHandler handler;

    MyBettingLogListType(TreasureDetailHandler handler) {
        super();

        this.handler = handler;
    }
}
