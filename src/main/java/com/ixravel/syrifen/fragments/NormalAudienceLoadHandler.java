/*
 * Handles the reply to a pull-to-refresh reload of the audience list. It rebuilds users,
 * adminUsers, count, header and activity total the same way as the first load but reuses the
 * existing adapter, so NormalAudienceInitHandler must have succeeded first. The refresh animation
 * is ended on failure, on success and again in onFinish.
 */
package com.ixravel.syrifen.fragments;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.LiveActivity;
import com.ixravel.syrifen.entity.AdminUser;
import com.ixravel.syrifen.entity.ChatUser;
import com.ixravel.syrifen.tools.ToastHelper;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class NormalAudienceLoadHandler extends JsonHttpResponseHandler
{

    final NormalAudienceMessageHandler messageHandler;

    @Override
    public void onFailure(int statusCode, Header headers[], Throwable throwable, JSONObject response)
    {
        // isAdded guards the toast because getString and getActivity need the fragment to be
        // attached.
        if(messageHandler.fragment.isAdded())
            (new ToastHelper(messageHandler.fragment.getActivity(), messageHandler.fragment.getString(R.string.network_fail))).show();
        messageHandler.fragment.refreshLayout.refreshComplete();
    }

    @Override
    public void onFinish()
    {
        messageHandler.fragment.refreshLayout.refreshComplete();
    }

    @Override
    public void onSuccess(int statusCode, Header headers[], JSONObject response)
    {
        super.onSuccess(statusCode, headers, response);
        try
        {
            if(response.getInt("code") == 0)
            {
                JSONObject data = response.getJSONObject("data");
                // This list uses the fragment's shared Gson, while each userdata string below is
                // parsed with a new Gson instance.
                ArrayList users = (ArrayList)messageHandler.fragment.gson.fromJson(data.getJSONArray("userList").toString(), new NormalAudienceLoadTypeToken(this).getType());
                for(AdminUser adminUser : (ArrayList<AdminUser>)users)
                {
                    // Unlike the manager list, no level is copied from the admin into the ChatUser
                    // here.
                    ChatUser chatUser = (ChatUser)(new Gson()).fromJson(adminUser.userdata, ChatUser.class);
                    adminUser.user = chatUser;
                    if(adminUser.uid.equals(messageHandler.fragment.anchorId))
                        chatUser.setAnchor(true);
                }

                // adminUsers is cloned before robotUsers are appended, so it excludes robots while
                // count includes them.
                messageHandler.fragment.adminUsers = (ArrayList)users.clone();
                users.addAll(messageHandler.fragment.robotUsers);
                messageHandler.fragment.count = users.size();
                int size;
                int visitors;
                if(messageHandler.fragment.pageSize > users.size())
                    size = users.size();
                else
                    size = messageHandler.fragment.pageSize;
                // maxCount is reset to at most one page, e.g. 60 users with pageSize 20 shows 20
                // rows again even if more were revealed before.
                messageHandler.fragment.adapter.maxCount = size;
                messageHandler.fragment.adapter.setUsers(users);
                messageHandler.fragment.refreshLayout.refreshComplete();
                if(messageHandler.fragment.pageSize > users.size())
                    messageHandler.fragment.listView.setLoadedCount(users.size());
                else
                    messageHandler.fragment.listView.setLoadedCount(messageHandler.fragment.pageSize);
                // A missing or null visitors field counts as 0; the activity total adds visitors
                // to the listed users, robots included.
                if(!data.isNull("visitors"))
                    visitors = data.getInt("visitors");
                else
                    visitors = 0;
                messageHandler.fragment.headerText.setText((new StringBuilder("\u6E38\u5BA2 ")).append(visitors).append("\u4EBA").toString());
                ((LiveActivity)messageHandler.fragment.context).setTotalCount(users.size() + visitors);
            }
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }
    }

    NormalAudienceLoadHandler(NormalAudienceMessageHandler normalAudienceMessageHandler)
    {
        super();
        messageHandler = normalAudienceMessageHandler;
    }
}
