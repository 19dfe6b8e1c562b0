/*
 * Gson type token that captures List<RegeditGift> so fromJson can build a typed list. It also
 * keeps a reference to the handler that created it.
 */
package com.syrifen.view;

import com.google.gson.reflect.TypeToken;
import com.ixravel.syrifen.entity.RegeditGift;

import java.util.List;

class RegeditGiftListType extends TypeToken<List<RegeditGift>> {

    final InviteCodeResponseHandler outer;

    RegeditGiftListType(InviteCodeResponseHandler handler) {
        super();
        this.outer = handler;
    }
}
