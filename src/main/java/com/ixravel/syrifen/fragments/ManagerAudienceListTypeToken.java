/*
 * Gson TypeToken subclass capturing List<AdminUser> so ManagerAudienceListHandler can deserialize
 * the data array; it keeps the handler that created it.
 */
package com.ixravel.syrifen.fragments;

import com.google.gson.reflect.TypeToken;
import com.ixravel.syrifen.entity.AdminUser;

import java.util.List;

class ManagerAudienceListTypeToken extends TypeToken<List<AdminUser>>
{

    final ManagerAudienceListHandler listHandler;

    ManagerAudienceListTypeToken(ManagerAudienceListHandler managerauditencelisthandler)
    {
        super();
        listHandler = managerauditencelisthandler;
    }
}
