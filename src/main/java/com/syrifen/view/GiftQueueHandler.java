/*
 * Handler that shows queued gifts one at a time on a CustomGiftView. A message with what 1 is the
 * only one it acts on.
 */
package com.syrifen.view;

import android.os.Handler;
import android.os.Message;

import com.ixravel.syrifen.entity.notify.Gift;

/**
 * <pre>
 *     GiftQueueHandler
 *     礼物序列处理器
 * </pre>
 */
class GiftQueueHandler extends Handler {
    final CustomGiftView giftView;

    GiftQueueHandler(CustomGiftView view) {
        this.giftView = view;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1: {
                // A new gift is taken from pendingGifts only while currentGift is null. Messages
                // that arrive while a gift is showing are ignored.
                if (this.giftView.currentGift == null) {
                    this.giftView.currentGift = (Gift) this.giftView.pendingGifts.poll();
                    this.giftView.addGift(this.giftView.currentGift);
                }
                break;
            }
        }
    }
}
