/*
 * Gson TypeToken subclass capturing List<AdminUser> so ManagerAudienceRefreshHandler can
 * deserialize the refreshed data array; it keeps that handler.
 */
package com.ixravel.syrifen.fragments;

import com.google.gson.reflect.TypeToken;
import com.ixravel.syrifen.entity.AdminUser;

import java.util.List;

class ManagerAudienceRefreshTypeToken extends TypeToken<List<AdminUser>>
{

    final ManagerAudienceRefreshHandler refreshHandler;

    ManagerAudienceRefreshTypeToken(ManagerAudienceRefreshHandler managerauditencerefreshhandler)
    {
        super();
        refreshHandler = managerauditencerefreshhandler;
    }
}
