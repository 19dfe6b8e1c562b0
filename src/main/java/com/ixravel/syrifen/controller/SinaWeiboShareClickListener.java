/*
 * On click, shares the live stream to Sina Weibo through ShareHelper, using the push manager's
 * share URL, the live poster and the controller's activity; the leading flag is true here, as in
 * both WeChat listeners.
 */
package com.ixravel.syrifen.controller;

import android.view.View;

import com.ixravel.syrifen.tools.ShareHelper;

class SinaWeiboShareClickListener implements View.OnClickListener {
    final KsyPushStreamVideoControler controler;

    SinaWeiboShareClickListener(KsyPushStreamVideoControler controler) {
        this.controler = controler;
    }

    @Override
    public void onClick(View view) {
        ShareHelper.shareToPlatform(true, "SinaWeibo", "sinaWeibo", controler.getPushVideoManage().shareUrl,
                controler.getPushVideoManage().liveInfo.poster, controler.getActivity());
    }
}
