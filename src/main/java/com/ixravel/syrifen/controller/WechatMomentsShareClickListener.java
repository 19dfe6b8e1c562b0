/*
 * On click, shares the live stream to WeChat Moments through ShareHelper, using the push manager's
 * share URL, the live poster and the activity; it passes the same "weixin" key as the WeChat
 * listener.
 */
package com.ixravel.syrifen.controller;

import android.view.View;

import com.ixravel.syrifen.tools.ShareHelper;

class WechatMomentsShareClickListener implements View.OnClickListener {
    final KsyPushStreamVideoControler controler;

    WechatMomentsShareClickListener(KsyPushStreamVideoControler controler) {
        this.controler = controler;
    }

    @Override
    public void onClick(View view) {
        ShareHelper.shareToPlatform(true, "WechatMoments", "weixin", controler.getPushVideoManage().shareUrl,
                controler.getPushVideoManage().liveInfo.poster, controler.getActivity());
    }
}
