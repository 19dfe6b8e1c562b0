/*
 * Captures List<ApplyAnchorOption> so Gson can build the family option list, and keeps the
 * creating handler.
 */
package com.ixravel.syrifen.activities;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class FamilyListTypeToken extends TypeToken<List<ApplyAnchorOption>> {

    final ApplyAnchorDataHandler handler;

    FamilyListTypeToken(ApplyAnchorDataHandler handler) {
        this.handler = handler;
    }
}
