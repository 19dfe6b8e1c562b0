/*
 * Reacts to the outcome of a ShareSDK share made before going live. Cancel, complete and error all
 * mark the live as started, hide the keyboard for the edit field, remove the start view from the
 * surface, switch the window's soft input to pan mode and call startLive. Only completion also
 * calls onShareComplete on the push manager, so a cancelled or failed share still leads into the
 * broadcast.
 */
package com.ixravel.syrifen.controller;

import android.view.WindowManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.ixravel.syrifen.activities.PhoneBaseRoomActivity;
import com.ixravel.syrifen.tools.InputKeyTools;

import java.util.HashMap;

class ShareActionListener implements PlatformActionListener {
    final KsyPushStreamVideoControler controler;

    ShareActionListener(KsyPushStreamVideoControler controler) {
        this.controler = controler;
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // The same steps repeat in all three callbacks, so a change to one path has to be copied
        // to the other two to keep them the same.
        controler.livesStarted = true;
        InputKeyTools.hideInput(controler.getActivity(), controler.mEditText);
        ((PhoneBaseRoomActivity) controler.getActivity()).surface.removeView(controler.mStartView);
        controler.getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        controler.startLive();
    }

    @Override
    public void onComplete(Platform platform, int action,
                           HashMap<String, Object> result) {
        controler.livesStarted = true;
        InputKeyTools.hideInput(controler.getActivity(), controler.mEditText);
        controler.getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);// 修改软键盘状态
        ((PhoneBaseRoomActivity) controler.getActivity()).surface.removeView(controler.mStartView);
        controler.startLive();
        // onShareComplete runs after startLive, so it is called once the live has already been
        // started.
        controler.getPushVideoManage().onShareComplete();
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        controler.livesStarted = true;
        InputKeyTools.hideInput(controler.getActivity(), controler.mEditText);
        ((PhoneBaseRoomActivity) controler.getActivity()).surface.removeView(controler.mStartView);
        controler.getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        controler.startLive();
    }
}
