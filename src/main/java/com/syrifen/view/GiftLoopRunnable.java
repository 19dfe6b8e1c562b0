/*
 * Runnable for a CustomGiftView that keeps the gift display looping.
 */
package com.syrifen.view;

/**
 * <pre>
 *     GiftLoopRunnable
 *     队列为空时延迟2秒执行 hitsRunnable，否则检查队列
 * </pre>
 */
class GiftLoopRunnable implements Runnable {
    final CustomGiftView giftView;

    GiftLoopRunnable(CustomGiftView view) {
        this.giftView = view;
    }

    @Override
    public void run() {
        if (this.giftView.isQueueEmpty()) {
            // With an empty queue, nothing is checked now; hitsRunnable is posted on the view's
            // handler to run 2000 ms later.
            this.giftView.handler.postDelayed(this.giftView.hitsRunnable, 2000L);
        } else {
            this.giftView.checkQueue();
        }
    }
}
