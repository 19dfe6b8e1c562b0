/*
 * Gson TypeToken whose getType() yields List<LiveUser>, used to parse the recData array into a
 * typed list despite erasure.
 */
package com.ixravel.syrifen.activities;

import com.google.gson.reflect.TypeToken;
import com.ixravel.syrifen.entity.LiveUser;

import java.util.List;

class RecommendUserListToken extends TypeToken<List<LiveUser>> {
    final SquareUserResponseHandler owner;

    RecommendUserListToken(SquareUserResponseHandler owner) {
        this.owner = owner;
    }
}
