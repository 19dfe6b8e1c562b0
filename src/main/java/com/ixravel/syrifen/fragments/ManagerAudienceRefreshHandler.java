/*
 * Handles the reply to a pull-to-refresh reload of the admin list. It parses admins the same way
 * as the first load but reuses the existing adapter, so ManagerAudienceListHandler must have
 * succeeded first; the visible count is reset to at most one page. Failures show a network toast,
 * and onFinish ends the refresh animation after either outcome.
 */
package com.ixravel.syrifen.fragments;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.entity.AdminUser;
import com.ixravel.syrifen.entity.ChatUser;
import com.ixravel.syrifen.tools.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ManagerAudienceRefreshHandler extends JsonHttpResponseHandler
{

    final ManagerAudienceHandler messageHandler;

    @Override
    public void onFailure(int i, Header aheader[], Throwable throwable, JSONObject jsonobject)
    {
        (new ToastHelper(messageHandler.fragment.getActivity(), messageHandler.fragment.getString(R.string.network_fail))).show();
    }

    /**
     * The library calls onFinish after success and after failure, so the pull-to-refresh header is
     * released in both cases.
     */
    @Override
    public void onFinish()
    {
        messageHandler.fragment.refreshLayout.refreshComplete();
    }

    @Override
    public void onSuccess(int i, Header aheader[], JSONObject jsonobject)
    {
        super.onSuccess(i, aheader, jsonobject);
        try
        {
            if(jsonobject.getInt("code") == 0)
            {
                List list = (List)(new Gson()).fromJson(jsonobject.getJSONArray("data").toString(), new ManagerAudienceRefreshTypeToken(this).getType());
                // Each userdata string is parsed into a ChatUser, with the admin's level copied
                // over and the anchor flag set when the uid equals anchorId.
                for(AdminUser adminUser : (List<AdminUser>)list)
                {
                    ChatUser chatUser = (ChatUser)(new Gson()).fromJson(adminUser.userdata, ChatUser.class);
                    chatUser.level = adminUser.level;
                    adminUser.user = chatUser;
                    if(adminUser.uid.equals(messageHandler.fragment.anchorId))
                        chatUser.setAnchor(true);
                }

                messageHandler.fragment.admins = list;
                // maxCount is reset rather than added to, e.g. 45 admins with pageSize 20 gives 20
                // visible rows even if more were shown before the refresh.
                int size;
                if(messageHandler.fragment.pageSize > messageHandler.fragment.admins.size())
                    size = messageHandler.fragment.admins.size();
                else
                    size = messageHandler.fragment.pageSize;
                messageHandler.fragment.adapter.maxCount = size;
                messageHandler.fragment.adapter.setUsers((ArrayList)messageHandler.fragment.admins);
                if(messageHandler.fragment.pageSize > messageHandler.fragment.admins.size())
                    messageHandler.fragment.listView.setLoadedCount(messageHandler.fragment.admins.size());
                else
                    messageHandler.fragment.listView.setLoadedCount(messageHandler.fragment.pageSize);
            }
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }

    ManagerAudienceRefreshHandler(ManagerAudienceHandler managerauditencehandler)
    {
        super();
        messageHandler = managerauditencehandler;
    }
}
