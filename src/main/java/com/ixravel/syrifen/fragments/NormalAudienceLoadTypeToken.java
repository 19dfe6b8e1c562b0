/*
 * Gson TypeToken subclass capturing List<AdminUser> so NormalAudienceLoadHandler can parse the
 * refreshed userList array; it keeps that handler.
 */
package com.ixravel.syrifen.fragments;

import com.google.gson.reflect.TypeToken;
import com.ixravel.syrifen.entity.AdminUser;

import java.util.List;

class NormalAudienceLoadTypeToken extends TypeToken<List<AdminUser>>
{

    final NormalAudienceLoadHandler loadHandler;

    NormalAudienceLoadTypeToken(NormalAudienceLoadHandler normalAudienceLoadHandler)
    {
        super();
        loadHandler = normalAudienceLoadHandler;
    }
}
