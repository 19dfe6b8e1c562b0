/*
 * Gson TypeToken subclass that captures List<UserModel> as a runtime Type, used to parse the week
 * ranking array.
 */
package com.ixravel.syrifen.activities;

import com.google.gson.reflect.TypeToken;
import com.ixravel.syrifen.entity.UserModel;

import java.util.List;

class RankAnchorListType extends TypeToken<List<UserModel>> {
    final RankAnchorListHandler parent;

    RankAnchorListType(RankAnchorListHandler parent) {
        this.parent = parent;
    }
}
