/*
 * Runnable for a CustomGiftView. It hides the gift when the view reports an empty queue. Otherwise
 * it hands control to checkQueue to handle the next gift.
 */
package com.syrifen.view;

/**
 * <pre>
 *  GiftCheckRunnable
 *  检查队列，如果队列为空，则直接隐藏
 * </pre>
 */
class GiftCheckRunnable implements Runnable {
    final CustomGiftView giftView;

    GiftCheckRunnable(CustomGiftView view) {
        this.giftView = view;
    }

    @Override
    public void run() {
        if (this.giftView.isQueueEmpty()) {
            this.giftView.hideGift();
        } else {
            this.giftView.checkQueue();
        }
    }
}
