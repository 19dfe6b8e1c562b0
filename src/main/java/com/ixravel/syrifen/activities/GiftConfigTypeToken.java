/*
 * Subclassing TypeToken captures List<GiftConfig>, so ForbidWordsHandler can have Gson build gift
 * entries of that element type.
 */
package com.ixravel.syrifen.activities;

import com.google.gson.reflect.TypeToken;
import com.ixravel.syrifen.entity.GiftConfig;

import java.util.List;

class GiftConfigTypeToken extends TypeToken<List<GiftConfig>> {

    final ForbidWordsHandler outer;

    GiftConfigTypeToken(ForbidWordsHandler o) {
        outer = o;
    }

}
