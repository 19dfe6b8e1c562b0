/*
 * Gson TypeToken whose getType() yields List<LiveUser>, used to parse the otherData array into a
 * typed list despite erasure.
 */
package com.ixravel.syrifen.activities;

import com.google.gson.reflect.TypeToken;
import com.ixravel.syrifen.entity.LiveUser;

import java.util.List;

class OtherUserListToken extends TypeToken<List<LiveUser>> {
    final SquareUserResponseHandler owner;

    OtherUserListToken(SquareUserResponseHandler owner) {
        this.owner = owner;
    }
}
