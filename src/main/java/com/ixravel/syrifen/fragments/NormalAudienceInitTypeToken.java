/*
 * Gson TypeToken subclass capturing List<AdminUser> so NormalAudienceInitHandler can parse the
 * userList array; it keeps that handler.
 */
package com.ixravel.syrifen.fragments;

import com.google.gson.reflect.TypeToken;
import com.ixravel.syrifen.entity.AdminUser;

import java.util.List;

class NormalAudienceInitTypeToken extends TypeToken<List<AdminUser>>
{

    final NormalAudienceInitHandler initHandler;

    NormalAudienceInitTypeToken(NormalAudienceInitHandler normalAudienceInitHandler)
    {
        super();
        initHandler = normalAudienceInitHandler;
    }
}
