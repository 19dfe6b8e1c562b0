/*
 * Timer task that sends the fragment's handler a message with the given what and, as obj, how many
 * more rows to reveal, measured against count, which includes robots.
 */
package com.ixravel.syrifen.fragments;

import android.os.Message;

import java.util.TimerTask;

class NormalAudienceTimerTask extends TimerTask
{

    final NormalAudienceFrag fragment;
    final int what;

    @Override
    public void run()
    {
        Message message = fragment.handler.obtainMessage();
        message.what = what;
        // reveal at most one more page of the loaded users
        if(fragment.count - fragment.adapter.maxCount > fragment.pageSize)
            message.obj = Integer.valueOf(fragment.pageSize);
        else
            message.obj = Integer.valueOf(fragment.count - fragment.adapter.maxCount);
        // Example: count 33, maxCount 20 and pageSize 20 leave 13, which is not above 20, so obj
        // is 13.
        fragment.handler.sendMessage(message);
    }

    NormalAudienceTimerTask(NormalAudienceFrag fragment, int what)
    {
        super();
        this.fragment = fragment;
        this.what = what;
    }
}
