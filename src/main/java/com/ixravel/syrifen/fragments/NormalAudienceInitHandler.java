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

/**
 * First load of the audience list. Server users are combined with the fragment's robotUsers, and
 * the visitor count is shown.
 */
class NormalAudienceInitHandler extends JsonHttpResponseHandler
{

    final NormalAudienceFrag fragment;

    /**
     * On failure the fragment falls back to requestAdminList instead of showing an error.
     */
    @Override
    public void onFailure(int i, Header aheader[], Throwable throwable, JSONObject jsonobject)
    {
        fragment.requestAdminList();
    }

    @Override
    public void onSuccess(int i, Header aheader[], JSONObject jsonobject)
    {
        super.onSuccess(i, aheader, jsonobject);
        try
        {
            if(jsonobject.getInt("code") == 0)
            {
                JSONObject jsonobject1 = jsonobject.getJSONObject("data");
                // The casts to ArrayList rely on Gson building a List as an ArrayList. The level
                // is not copied from the admin record here.
                ArrayList arraylist = (ArrayList)(new Gson()).fromJson(jsonobject1.getJSONArray("userList").toString(), new NormalAudienceInitTypeToken(this).getType());
                for(AdminUser adminuser : (ArrayList<AdminUser>)arraylist)
                {
                    ChatUser chatuser = (ChatUser)(new Gson()).fromJson(adminuser.userdata, ChatUser.class);
                    adminuser.user = chatuser;
                    if(adminuser.uid.equals(fragment.anchorId))
                        chatuser.setAnchor(true);
                }

                // The clone is taken before robots are appended, so adminUsers holds server users
                // only. It is a shallow copy that shares the same AdminUser objects.
                fragment.adminUsers = (ArrayList)arraylist.clone();
                arraylist.addAll(fragment.robotUsers);
                // count includes robots, and the timer task pages against this total.
                fragment.count = arraylist.size();
                int size;
                int visitors;
                // First page size is min(pageSize, users + robots). For example, 12 users, 3
                // robots and pageSize 20 give 15.
                if(fragment.pageSize > arraylist.size())
                    size = arraylist.size();
                else
                    size = fragment.pageSize;
                fragment.adapter = new AdminUserAdapter(fragment.inflater, size);
                fragment.adapter.setUsers(arraylist);
                fragment.adapter.setFamilyLeaderIcon(fragment.familyDrawable);
                fragment.listView.setAdapter(fragment.adapter);
                fragment.listView.setLoadedCount(size);
                // isNull is true for a missing key as well, so visitors is 0 when the key is
                // absent.
                if(!jsonobject1.isNull("visitors"))
                    visitors = jsonobject1.getInt("visitors");
                else
                    visitors = 0;
                // The total passed to the activity is users + robots + visitors. For example, 12 +
                // 3 + 40 gives 55. fragment.context must be a LiveActivity.
                fragment.headerText.setText((new StringBuilder("\u6E38\u5BA2 ")).append(visitors).append("\u4EBA").toString());
                ((LiveActivity)fragment.context).setTotalCount(arraylist.size() + visitors);
                // The listeners are attached only after a successful first load.
                fragment.refreshLayout.setPtrHandler(new NormalAudiencePtrHandler(fragment));
                fragment.listView.setOnLoadListener(new NormalAudienceLoadMoreListener(this));
                fragment.listView.setOnItemClickListener(new NormalAudienceItemClickListener(this));
            }
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }

    NormalAudienceInitHandler(NormalAudienceFrag normalaudiencefrag)
    {
        super();
        fragment = normalaudiencefrag;
    }
}
