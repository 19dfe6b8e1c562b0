/*
 * TypeToken subclass that keeps List<LiveUser> at runtime so Gson can parse the recData array into
 * users.
 */
package com.ixravel.syrifen.activities;

import com.google.gson.reflect.TypeToken;
import com.ixravel.syrifen.entity.LiveUser;

import java.util.List;

class RecUserListType extends TypeToken<List<LiveUser>> {
    final SquareUserHandler handler;

    RecUserListType(SquareUserHandler handler) {
        super();

        this.handler = handler;
    }
}
