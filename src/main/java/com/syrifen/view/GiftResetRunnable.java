/*
 * Runnable that hides the current gift and then checks the queue for the next one, in that order.
 */
package com.syrifen.view;

/**
 * <pre>
 *  GiftResetRunnable
 *  隐藏礼物，检查序列
 * </pre>
 */
class GiftResetRunnable implements Runnable {
    final CustomGiftView giftView;

    GiftResetRunnable(CustomGiftView view) {
        this.giftView = view;
    }

    @Override
    public void run() {
        this.giftView.hideGift();
        this.giftView.checkQueue();
    }
}
