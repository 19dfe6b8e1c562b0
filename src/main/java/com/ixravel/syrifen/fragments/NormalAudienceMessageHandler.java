package com.ixravel.syrifen.fragments;

import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.RequestParams;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.HttpUtils;

/**
 * UI-side dispatcher for the audience list. It uses code 1 for local paging and code 2 for a
 * server reload.
 */
class NormalAudienceMessageHandler extends Handler
{

    final NormalAudienceFrag fragment;

    @Override
    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        // show the next page of already loaded users
        case 1: 
            // step is the number of rows added now. Both maxCount and setLoadedCount receive
            // it as an increment, not a total.
            int step = ((Integer)message.obj).intValue();
            fragment.adapter.maxCount = fragment.adapter.maxCount + step;
            fragment.adapter.notifyDataSetChanged();
            fragment.listView.loadComplete();
            fragment.listView.setLoadedCount(step);
            break;

        // reload the list from the server
        case 2: 
            RequestParams requestParams = new RequestParams();
            requestParams.put("nodejstoken", fragment.token);
            requestParams.put("roomId", fragment.roomId);
            // The request asks for a count of 500. All later paging is local, by pageSize.
            requestParams.put("count", 500);
            HttpUtils.postJson((new StringBuilder(String.valueOf(ApiUrls.audienceListUrl))).append("?PHPSESSID=").append(LiveRoomState.streamName).toString(), requestParams, new NormalAudienceLoadHandler(this));
            break;

        default:
            break;
        }
    }

    NormalAudienceMessageHandler(NormalAudienceFrag normalAudienceFrag)
    {
        super();
        fragment = normalAudienceFrag;
    }
}
