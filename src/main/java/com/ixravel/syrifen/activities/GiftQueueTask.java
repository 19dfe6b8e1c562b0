/*
 * Polls three effect queues on each timer tick and hands at most one entry from each to mhandler,
 * removing it from its queue first. Big gifts are sent as code 21 or 22 and are guarded by
 * effectBusy. Cars are sent as code 62 and are guarded by effectDisabled. Both wait until
 * bigEffectView and bigEffectView2 are hidden. Richer entries are sent as code 49 whenever
 * giftBanner is hidden, with no flag. The activity must clear both flags when an effect ends,
 * because this task only sets them.
 */
package com.ixravel.syrifen.activities;

import android.os.Message;
import android.view.View;

import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.ChatInfo;
import com.ixravel.syrifen.entity.GiftConfig;

import java.util.TimerTask;

class GiftQueueTask extends TimerTask {
    final LiveActivity activity;
    GiftQueueTask(LiveActivity activity) { this.activity = activity; }

    public void run() {
        if (activity.bigGiftQueue.size() != 0 && !activity.effectBusy
                && activity.bigEffectView.getVisibility() != View.VISIBLE
                && activity.bigEffectView2.getVisibility() != View.VISIBLE) {
            activity.effectBusy = true;
            ChatInfo ci = activity.bigGiftQueue.get(0);
            activity.bigGiftQueue.remove(0);

            Message msg = new Message();
            msg.what = 22;
            // The code becomes 21 only when some GiftConfig count equals the entry's count; for
            // example, a count of 99 matches only a config with count 99, and otherwise the code
            // stays 22.
            for (GiftConfig gc : LiveRoomState.giftConfigs) {
                if (gc.count == ci.getGiftCount()) {
                    msg.what = 21;
                    break;
                }
            }
            msg.obj = ci;
            // A "jh" entry is posted only as code 22; with a matching count it is dequeued without
            // a message.
            if (ci.getConfigName().equals("jh")) {
                if (msg.what == 22) {
                    activity.mhandler.sendMessage(msg);
                }
            } else {
                activity.mhandler.sendMessage(msg);
            }
        }

        // sendMessage only queues the gift message, so a gift and a car may both be dispatched in
        // the same run.
        if (activity.carQueue.size() != 0 && !activity.effectDisabled
                && activity.bigEffectView.getVisibility() != View.VISIBLE
                && activity.bigEffectView2.getVisibility() != View.VISIBLE) {
            activity.effectDisabled = true;
            ChatInfo ci = activity.carQueue.get(0);
            activity.carQueue.remove(0);

            Message msg = new Message();
            msg.what = 62;
            for (GiftConfig gc : LiveRoomState.giftConfigs) {
                if (gc.count == ci.getGiftCount()) {
                    msg.what = 62;
                    break;
                }
            }
            msg.obj = ci;
            if (ci.getConfigName().equals("jh")) {
                if (msg.what == 62) {
                    activity.mhandler.sendMessage(msg);
                }
            } else {
                activity.mhandler.sendMessage(msg);
            }
        }

        if (activity.richerQueue.size() > 0 && activity.giftBanner.getVisibility() != View.VISIBLE) {
            ChatInfo ci = activity.richerQueue.get(0);
            activity.richerQueue.remove(0);
            Message msg = new Message();
            msg.what = 49;
            msg.obj = ci;
            activity.mhandler.sendMessage(msg);
        }
    }
}
