/*
 * Gson TypeToken subclass that captures List<UserModel>, so the month ranking JSON array parses
 * into typed UserModel entries.
 */
package com.ixravel.syrifen.activities;

import com.google.gson.reflect.TypeToken;
import com.ixravel.syrifen.entity.UserModel;

import java.util.List;

class RankFamilyListType extends TypeToken<List<UserModel>> {

    final RankFamilyListHandler parent;

    RankFamilyListType(RankFamilyListHandler parent) {
        this.parent = parent;
    }
}
