/*
 * Runs the gift controller's two timer ticks on this handler's thread: code 1 shows the pending
 * gift or the next queued one, and code 2 steps the combo countdown.
 */
package com.ixravel.syrifen.chat;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.ixravel.syrifen.entity.gift.GiftEvent;

@SuppressLint("HandlerLeak") class GiftHandler extends Handler {

	final GiftController giftManager;

	GiftHandler(final GiftController giftManager) {
		super();
		this.giftManager = giftManager;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:// 执行礼物动画
			// A gift is only taken from the queue when pendingGift is null, and it is not cleared
			// here, so the same gift is dispatched on every tick until something else clears it.
			if (giftManager.pendingGift == null)
				giftManager.pendingGift = giftManager.giftQueue.poll();
			if (giftManager.pendingGift != null)// 队列里面有礼物
				giftManager.dispatch(new GiftEvent(GiftEvent.GiftEventType.SHOWGIFT,
						giftManager.pendingGift));// 把礼物推到下一个环节
			break;
		case 2:// 执行连发礼物UI
			if (giftManager.comboCount <= 0)// 连发已结束
				giftManager.setComboActive(false);
			else {
				giftManager.dispatch(new GiftEvent(
						GiftEvent.GiftEventType.COMBOCOUNTDOWN, giftManager.comboCount--));// UI：重新计时连击按钮
			}
			break;
		}
	}
}
