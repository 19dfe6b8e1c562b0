/*
 * Handles the first load of a room's audience for NormalAudienceFrag. Parsed users are kept as
 * adminUsers, the fragment's robotUsers are appended for display, the adapter starts with at most
 * one page visible, and the header and the activity's total count include the visitor number.
 * Pull-to-refresh, load-more and item clicks are wired only after this succeeds.
 */
package com.ixravel.syrifen.fragments;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.ixravel.syrifen.activities.LiveActivity;
import com.ixravel.syrifen.adapter.AdminUserAdapter;
import com.ixravel.syrifen.entity.AdminUser;
import com.ixravel.syrifen.entity.ChatUser;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class NormalAudienceInitHandler extends JsonHttpResponseHandler
{

    final NormalAudienceFrag fragment;
    private static final int MAX_RETRIES = 3;
    /**
     * Static, so one counter is shared by every instance of this handler; a success resets it.
     */
    private static int retries = 0;

    /**
     * On failure the fragment asks again with requestAdminList, at most three times in a row,
     * instead of showing an error.
     */
    @Override
    public void onFailure(int statusCode, Header headers[], Throwable throwable, JSONObject errorResponse)
    {
        // Trace: failures one to three raise retries to 1, 2 and 3, and each re-requests; the
        // fourth finds 3, resets to 0 and stops.
        if(retries < MAX_RETRIES)
        {
            retries++;
            fragment.requestAdminList();
        }
        else
            retries = 0;
    }

    @Override
    public void onSuccess(int statusCode, Header headers[], JSONObject response)
    {
        super.onSuccess(statusCode, headers, response);
        retries = 0;
        try
        {
            if(response.getInt("code") == 0)
            {
                JSONObject data = response.getJSONObject("data");
                ArrayList users = (ArrayList)(new Gson()).fromJson(data.getJSONArray("userList").toString(), new NormalAudienceInitTypeToken(this).getType());
                for(AdminUser adminUser : (ArrayList<AdminUser>)users)
                {
                    ChatUser chatUser = (new Gson()).fromJson(adminUser.userdata, ChatUser.class);
                    adminUser.user = chatUser;
                    if(adminUser.uid.equals(fragment.anchorId))
                        chatUser.setAnchor(true);
                }

                // The shallow clone is taken before robots are appended, so adminUsers holds only
                // server users while count and the adapter include robots.
                fragment.adminUsers = (ArrayList)users.clone();
                users.addAll(fragment.robotUsers);
                fragment.count = users.size();
                int size;
                int visitors;
                // Visible rows start at the smaller of pageSize and the combined size, e.g. 12
                // users plus 3 robots with pageSize 20 gives 15.
                if(fragment.pageSize > users.size())
                    size = users.size();
                else
                    size = fragment.pageSize;
                fragment.adapter = new AdminUserAdapter(fragment.inflater, size);
                fragment.adapter.setUsers(users);
                fragment.adapter.setFamilyLeaderIcon(fragment.familyDrawable);
                fragment.listView.setAdapter(fragment.adapter);
                fragment.listView.setLoadedCount(size);
                // isNull is true both for a missing key and for JSON null, so either yields 0
                // visitors; the activity total is all listed users, robots included, plus
                // visitors.
                if(!data.isNull("visitors"))
                    visitors = data.getInt("visitors");
                else
                    visitors = 0;
                fragment.headerText.setText((new StringBuilder("\u6E38\u5BA2 ")).append(visitors).append("\u4EBA").toString());
                ((LiveActivity)fragment.context).setTotalCount(users.size() + visitors);
                fragment.refreshLayout.setPtrHandler(new NormalAudiencePtrHandler(fragment));
                fragment.listView.setOnLoadListener(new NormalAudienceLoadMoreListener(this));
                fragment.listView.setOnItemClickListener(new NormalAudienceItemClickListener(this));
            }
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }
    }

    NormalAudienceInitHandler(NormalAudienceFrag fragment)
    {
        super();
        this.fragment = fragment;
    }
}
