/*
 * Gson TypeToken whose getType() yields List<LiveData>, so AnchorLiveDataHandler can parse a JSON
 * array into a typed list despite erasure.
 */
package com.ixravel.syrifen.activities;

import com.google.gson.reflect.TypeToken;
import com.ixravel.syrifen.entity.LiveData;

import java.util.List;

class LiveDataListToken extends TypeToken<List<LiveData>> {
    final AnchorLiveDataHandler owner;

    LiveDataListToken(AnchorLiveDataHandler owner) {
        this.owner = owner;
    }
}
