/*
 * Gson TypeToken capturing List<LiveUser>, so TopUsersHandler can turn the data array into typed
 * users.
 */
package com.ixravel.syrifen.activities;

import com.google.gson.reflect.TypeToken;
import com.ixravel.syrifen.entity.LiveUser;

import java.util.List;

class LiveUserListToken extends TypeToken<List<LiveUser>> {
    final TopUsersHandler handler;

    LiveUserListToken(TopUsersHandler topUsersHandler) {
        this.handler = topUsersHandler;
    }
}
