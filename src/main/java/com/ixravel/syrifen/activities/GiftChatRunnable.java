/*
 * Builds the chat entry for a gift the current user just sent and posts it to the activity's
 * mhandler as message 20. For a gift with littleSwf set to 1 and config name "jh", it also sends
 * message 55, whose effect value depends on where the gift count sits in LiveRoomState.giftIds.
 * GiftSendHandler starts it on a new thread after a successful send, and it reads the gift, count
 * and current user from that handler.
 */
package com.ixravel.syrifen.activities;

import android.os.Message;

import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.ChatInfo;

class GiftChatRunnable implements Runnable {
    final GiftSendHandler handler;

    GiftChatRunnable(GiftSendHandler handler) {
        this.handler = handler;
    }

    public void run() {
        ChatInfo myGiftInfo = new ChatInfo();
        myGiftInfo.setType("myGift");
        myGiftInfo.setUser(this.handler.activity.currentUser);
        myGiftInfo.setConfigName(this.handler.gift.configName);
        myGiftInfo.setGiftCount(this.handler.count);
        myGiftInfo.setLittleFlag(this.handler.gift.littleFlag);
        myGiftInfo.sendStatu = 1;
        Message messageMyGift = new Message();
        messageMyGift.what = 20;
        messageMyGift.obj = myGiftInfo;
        this.handler.activity.mhandler.sendMessage(messageMyGift);
        if (this.handler.gift.littleSwf == 1 && myGiftInfo.getConfigName().equals("jh")) {
            Message msg = new Message();
            msg.what = 55;
            // Map the position of the gift count in the preset list to an effect value
            switch (LiveRoomState.giftIds.indexOf(myGiftInfo.getGiftCount())) {
                // A count that is not in giftIds gives 0, and positions 0 to 5 give 1, 2, 3, 6, 8
                // and 10. So a count at index 4 gives 8, and index 6 or higher gives 15.
                case -1:
                    msg.obj = Integer.valueOf(0);
                    break;
                case 0:
                    msg.obj = Integer.valueOf(1);
                    break;
                case 1:
                    msg.obj = Integer.valueOf(2);
                    break;
                case 2:
                    msg.obj = Integer.valueOf(3);
                    break;
                case 3:
                    msg.obj = Integer.valueOf(6);
                    break;
                case 4:
                    msg.obj = Integer.valueOf(8);
                    break;
                case 5:
                    msg.obj = Integer.valueOf(10);
                    break;
                default:
                    msg.obj = Integer.valueOf(15);
                    break;
            }
            this.handler.activity.mhandler.sendMessage(msg);
        }
    }
}
