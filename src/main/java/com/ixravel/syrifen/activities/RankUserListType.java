/*
 * Gson TypeToken subclass that captures List<UserModel>, used to parse the day ranking array.
 */
package com.ixravel.syrifen.activities;

import com.google.gson.reflect.TypeToken;
import com.ixravel.syrifen.entity.UserModel;

import java.util.List;

class RankUserListType extends TypeToken<List<UserModel>> {
    final RankUserListHandler parent;

    RankUserListType(RankUserListHandler parent) {
        this.parent = parent;
    }
}
