/*
 * A Gson TypeToken subclass whose getType() yields List<UserModel>, used when parsing fan search
 * results.
 */
package com.ixravel.syrifen.activities;

import com.google.gson.reflect.TypeToken;
import com.ixravel.syrifen.entity.UserModel;

import java.util.List;

class FansSearchTypeToken extends TypeToken<List<UserModel>> {
    final FansSearchHandler handler;

    FansSearchTypeToken(FansSearchHandler handler) {
        this.handler = handler;

    }
}
