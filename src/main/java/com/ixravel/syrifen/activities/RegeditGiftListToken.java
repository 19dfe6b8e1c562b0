/*
 * Gson TypeToken whose getType() yields List<RegeditGift>, used to parse the reward list into a
 * typed list despite erasure.
 */
package com.ixravel.syrifen.activities;

import com.google.gson.reflect.TypeToken;
import com.ixravel.syrifen.entity.RegeditGift;

import java.util.List;

class RegeditGiftListToken extends TypeToken<List<RegeditGift>> {
    final RegisterResponseHandler owner;

    RegeditGiftListToken(RegisterResponseHandler owner) {
        this.owner = owner;
    }
}
