/*
 * Drives the three SicBoGameController countdowns from Handler messages: what code 1 ticks the bet
 * countdown, 2 the open countdown and 3 the banker-grab countdown. Each tick decrements the
 * owner's counter and dispatches an update event. Once the counter drops below zero, the handler
 * stops that countdown and moves the game on.
 */
package com.ixravel.syrifen.callbacks;

import android.os.Handler;
import android.os.Message;

import com.ixravel.syrifen.entity.SicBoEvent;
import com.ixravel.syrifen.entity.SicBoEvent.SicBoEventType;

/**
 * 骰宝倒计时消息处理器
 */
class CountdownHandler extends Handler {

    final SicBoGameController owner;

    CountdownHandler(SicBoGameController controller) {
        this.owner = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // 开始倒计时
                owner.betCountdown--;
                owner.dispatch(new SicBoEvent(SicBoEventType.CMD_START_COUNTDOWN, null));
                if (owner.betCountdown < 0) {
                    owner.stopBetCountdown();
                    // On timeout this calls requestBanker and tells the user with a toast.
                    owner.requestBanker();
                    owner.dispatch(new SicBoEvent(SicBoEventType.CMD_TOAST_MSG, "长时间未开始自动下庄"));
                }
                break;
            case 2:
                // 开奖倒计时
                owner.statusCountdown--;
                owner.dispatch(new SicBoEvent(SicBoEventType.CMD_OPEN_COUNTDOWN, null));
                if (owner.statusCountdown < 0) {
                    owner.stopStatusCountdown();
                    owner.requestQuitBanker();
                }
                break;
            case 3:
                // 抢庄倒计时
                owner.bankerCountdown--;
                owner.dispatch(new SicBoEvent(SicBoEventType.CMD_ROBCOUNTDOWN, null));
                if (owner.bankerCountdown < 0) {
                    owner.stopBankerCountdown();
                    // When the grab countdown expires, play moves straight into betting.
                    owner.onStartBet();
                }
                break;
        }
    }
}
