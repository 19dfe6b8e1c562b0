/*
 * Connects pull-to-refresh to the fragment's message handler: starting a refresh posts message 2,
 * which that handler answers by posting the admin list request, while whether a pull may begin is
 * left to the library's default content check.
 */
package com.ixravel.syrifen.fragments;

import android.os.Message;
import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class ManagerAudiencePtrHandler
    implements PtrHandler
{

    final ManagerAudienceFrag fragment;

    @Override
    public void onRefreshBegin(PtrFrameLayout frame)
    {
        Message message = fragment.handler.obtainMessage();
        message.what = 2;
        fragment.handler.sendMessage(message);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header)
    {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    ManagerAudiencePtrHandler(ManagerAudienceFrag fragment)
    {
        this.fragment = fragment;
    }
}
