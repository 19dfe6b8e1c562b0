/*
 * A Gson TypeToken subclass whose type argument makes getType() return List<UserModel> for parsing
 * search results.
 */
package com.ixravel.syrifen.activities;

import com.google.gson.reflect.TypeToken;
import com.ixravel.syrifen.entity.UserModel;

import java.util.List;

class AttentionSearchTypeToken extends TypeToken<List<UserModel>> {
    final AttentionSearchHandler handler;

    AttentionSearchTypeToken(AttentionSearchHandler handler) {
        this.handler = handler;

    }
}
