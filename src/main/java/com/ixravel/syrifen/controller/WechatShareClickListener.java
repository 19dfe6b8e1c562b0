/*
 * On click, shares the live stream to WeChat through ShareHelper, using the push manager's share
 * URL, the live poster and the activity; only the platform name differs from the Moments listener.
 */
package com.ixravel.syrifen.controller;

import android.view.View;

import com.ixravel.syrifen.tools.ShareHelper;

class WechatShareClickListener implements View.OnClickListener {
    final KsyPushStreamVideoControler controler;

    WechatShareClickListener(KsyPushStreamVideoControler controler) {
        this.controler = controler;
    }

    @Override
    public void onClick(View view) {
        ShareHelper.shareToPlatform(true, "Wechat", "weixin", controler.getPushVideoManage().shareUrl,
                controler.getPushVideoManage().liveInfo.poster, controler.getActivity());
    }
}
