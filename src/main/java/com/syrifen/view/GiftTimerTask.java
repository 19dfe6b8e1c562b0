package com.syrifen.view;

import java.util.TimerTask;

/**
 * <pre>
 *  GiftTimerTask
 *      定时向 Handler 发送消息以检查礼物序列
 *      使用消息，可以规避调用显示隐藏 View 的线程安全问题
 * </pre>
 */
class GiftTimerTask extends TimerTask {
    final CustomGiftView giftView;

    GiftTimerTask(CustomGiftView view) {
        this.giftView = view;
    }

    /**
     * Runs on the Timer thread and only posts message 1, so the queue check happens on the
     * handler's thread.
     */
    @Override
    public void run() {
        this.giftView.handler.sendEmptyMessage(1);
    }
}
