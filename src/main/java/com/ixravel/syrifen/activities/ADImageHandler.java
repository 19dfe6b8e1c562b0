/*
 * Handler for ADImageShow that acts on one message kind: a message whose what equals 1 calls
 * enterMainScreen, and every other message is ignored.
 */
package com.ixravel.syrifen.activities;

import android.os.Handler;
import android.os.Message;

class ADImageHandler extends Handler {
    final ADImageShow adImageShow;

    ADImageHandler(ADImageShow adImageShow) {
        this.adImageShow = adImageShow;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                this.adImageShow.enterMainScreen();
                return;
            default:
                return;
        }
    }
}
