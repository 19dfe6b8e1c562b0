package com.syrifen.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * Shows LoadGridView's load footer for a message with what 1 and hides it for any other, on the
 * main thread.
 */
class LoadGridHandler extends Handler {

    final LoadGridView view;

    LoadGridHandler(LoadGridView view) {
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        view.footer.setVisibility(msg.what == 1 ? View.VISIBLE : View.GONE);
    }
}
