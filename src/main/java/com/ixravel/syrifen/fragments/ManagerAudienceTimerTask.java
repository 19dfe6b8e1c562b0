/*
 * Runs on a timer thread and sends the fragment's handler a message with the given what, carrying
 * in obj how many more loaded admins to reveal.
 */
package com.ixravel.syrifen.fragments;

import android.os.Message;

import java.util.TimerTask;

class ManagerAudienceTimerTask extends TimerTask
{

    final ManagerAudienceFrag fragment;
    final int what;

    @Override
    public void run()
    {
        Message message = fragment.handler.obtainMessage();
        message.what = what;
        // reveal at most one more page of the loaded users
        if(fragment.admins.size() - fragment.adapter.maxCount > fragment.pageSize)
            message.obj = Integer.valueOf(fragment.pageSize);
        else
            message.obj = Integer.valueOf(fragment.admins.size() - fragment.adapter.maxCount);
        // Example: 45 admins, maxCount 20, pageSize 20 leaves 25, which exceeds 20, so obj is 20;
        // the next run leaves 5, so 5; once all are shown, 0.
        fragment.handler.sendMessage(message);
    }

    ManagerAudienceTimerTask(ManagerAudienceFrag managerAudienceFrag, int messageWhat)
    {
        super();
        fragment = managerAudienceFrag;
        what = messageWhat;
    }
}
