/*
 * Pull-to-refresh handler for the square list. Starting a refresh posts message 5 to the
 * activity's handler, which resets paging and reloads the square data. A pull is allowed only when
 * the library's default check says the content can be pulled down.
 */
package com.ixravel.syrifen.activities;

import android.os.Message;
import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class SquareRefreshHandler implements PtrHandler {

    final SquareUserResponseHandler owner;

    SquareRefreshHandler(SquareUserResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Posting instead of calling directly defers the reload to the handler's looper, after
        // onRefreshBegin returns.
        Message message = owner.activity.handler.obtainMessage();
        message.what = 5;
        owner.activity.handler.sendMessage(message);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

}
