/*
 * Finish callback for a big-reward display: it takes the next LuckyGift from the controller's
 * queue and shows it, so queued rewards play one after another, and an empty queue ends the chain.
 */
package com.ixravel.syrifen.controller;

import com.ixravel.syrifen.animation.OnFinishCallback;
import com.ixravel.syrifen.entity.notify.LuckyGift;

class LuckyGiftQueueListener
        implements OnFinishCallback {
    final ChatController controller;

    LuckyGiftQueueListener(ChatController parent) {
        this.controller = parent;
    }

    @Override
    public void onFinish() {
        // poll returns null on an empty queue instead of throwing, which the null check below
        // relies on.
        LuckyGift gift = (LuckyGift)this.controller.bigRewardQueue.poll();
        System.out.println("size:" + this.controller.bigRewardQueue.size());
        if (gift != null) {
            this.controller.showBigReward(gift);
        }
    }
}
