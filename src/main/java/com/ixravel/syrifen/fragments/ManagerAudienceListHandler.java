/*
 * Handles the first load of the room's admin list: it parses the admins, builds an adapter showing
 * at most one page, and only then wires pull-to-refresh, load-more and item clicks, so none of
 * them can fire before the fragment's adapter exists. A failed request does nothing.
 */
package com.ixravel.syrifen.fragments;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.adapter.AdminUserAdapter;
import com.ixravel.syrifen.entity.AdminUser;
import com.ixravel.syrifen.entity.ChatUser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ManagerAudienceListHandler extends JsonHttpResponseHandler
{

    final ManagerAudienceFrag fragment;

    @Override
    public void onFailure(int i, Header aheader[], Throwable throwable, JSONObject jsonobject)
    {
    }

    @Override
    public void onSuccess(int i, Header aheader[], JSONObject jsonobject)
    {
        super.onSuccess(i, aheader, jsonobject);
        try
        {
            // A reply whose code is not 0 leaves the fragment unchanged.
            if (jsonobject.getInt("code") == 0)
            {
                List list = (List)(new Gson()).fromJson(jsonobject.getJSONArray("data").toString(), new ManagerAudienceListTypeToken(this).getType());
                // Each admin carries its profile as a JSON string in userdata; it is parsed into a
                // ChatUser, given the admin's level, and flagged as anchor when the uid equals the
                // fragment's anchorId.
                for(AdminUser adminUser : (List<AdminUser>)list)
                {
                    ChatUser chatUser = (ChatUser)(new Gson()).fromJson(adminUser.userdata, ChatUser.class);
                    chatUser.level = adminUser.level;
                    adminUser.user = chatUser;
                    if(adminUser.uid.equals(fragment.anchorId))
                        chatUser.setAnchor(true);
                }

                fragment.admins = list;
                // Initial visible rows are the smaller of pageSize and the list size, e.g.
                // pageSize 20 with 8 admins gives 8, and with 50 admins gives 20.
                int size;
                if(fragment.pageSize > fragment.admins.size())
                    size = fragment.admins.size();
                else
                    size = fragment.pageSize;
                fragment.adapter = new AdminUserAdapter(fragment.inflater, size);
                fragment.adapter.setUsers((ArrayList)fragment.admins);
                fragment.adapter.setFamilyLeaderIcon(fragment.familyDrawable);
                fragment.listView.setAdapter(fragment.adapter);
                fragment.listView.setLoadedCount(size);
                fragment.refreshLayout.setPtrHandler(new ManagerAudiencePtrHandler(fragment));
                fragment.listView.setOnLoadListener(new ManagerAudienceLoadMoreListener(this));
                fragment.listView.setOnItemClickListener(new ManagerAudienceItemClickListener(this));
            }
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }

    ManagerAudienceListHandler(ManagerAudienceFrag managerfrag)
    {
        super();
        fragment = managerfrag;
    }
}
