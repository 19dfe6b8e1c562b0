package com.ixravel.syrifen.fragments;

import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.RequestParams;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.HttpUtils;

/**
 * UI-side dispatcher for the admin list. It uses code 1 for local paging and code 2 for a server
 * reload.
 */
class ManagerAudienceHandler extends Handler
{

    final ManagerAudienceFrag fragment;

    @Override
    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        // show the next page of already loaded users
        case 1: 
            // addedRows is the number of rows added in this step, not the new total. Both maxCount and
            // setLoadedCount receive it in that sense.
            int addedRows = ((Integer)message.obj).intValue();
            fragment.adapter.maxCount = addedRows + fragment.adapter.maxCount;
            fragment.adapter.notifyDataSetChanged();
            fragment.listView.loadComplete();
            fragment.listView.setLoadedCount(addedRows);
            break;

        // reload the list from the server
        case 2: 
            RequestParams requestParams = new RequestParams();
            requestParams.put("nodejstoken", fragment.token);
            requestParams.put("roomId", fragment.roomId);
            // The session query parameter carries LiveRoomState.streamName. The token and roomId
            // travel as form parameters.
            HttpUtils.postJson((new StringBuilder(String.valueOf(ApiUrls.adminListUrl))).append("?PHPSESSID=").append(LiveRoomState.streamName).toString(), requestParams, new ManagerAudienceRefreshHandler(this));
            break;

        default:
            break;
        }
    }

    ManagerAudienceHandler(ManagerAudienceFrag fragment)
    {
        super();
        this.fragment = fragment;
    }
}
