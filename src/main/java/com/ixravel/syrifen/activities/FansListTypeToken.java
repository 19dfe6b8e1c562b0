/*
 * A Gson TypeToken subclass that gives getType() as List<UserModel>, used to parse the initial fan
 * list.
 */
package com.ixravel.syrifen.activities;

import com.google.gson.reflect.TypeToken;
import com.ixravel.syrifen.entity.UserModel;

import java.util.List;

class FansListTypeToken extends TypeToken<List<UserModel>> {
    final FansListHandler handler;

    FansListTypeToken(FansListHandler handler) {
        this.handler = handler;

    }
}
