/*
 * Gives the same List of BetRecord type token as the first page, used by the load-more handler to
 * deserialize each further page.
 */
package com.ixravel.syrifen.activities;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class BetRecordMoreListType extends TypeToken<List<BetRecord>> {

    final BetHistoryMoreResponseHandler owner;

    BetRecordMoreListType(BetHistoryMoreResponseHandler bettinghistorymoreresponsehandler) {
        super();
        owner = bettinghistorymoreresponsehandler;
    }
}
