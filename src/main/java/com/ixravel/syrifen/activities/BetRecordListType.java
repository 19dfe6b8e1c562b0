/*
 * Captures the generic type List of BetRecord as a Gson type token, so the first-page JSON array
 * deserializes into records.
 */
package com.ixravel.syrifen.activities;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class BetRecordListType extends TypeToken<List<BetRecord>> {

    final BetHistoryResponseHandler owner;

    BetRecordListType(BetHistoryResponseHandler bettinghistoryresponsehandler) {
        super();
        owner = bettinghistoryresponsehandler;
    }
}
