/*
 * On click, shares the live stream to QQ through ShareHelper, using the push manager's share URL,
 * the live poster and the controller's activity; the leading flag is false here, as in the QZone
 * listener.
 */
package com.ixravel.syrifen.controller;

import android.view.View;

import com.ixravel.syrifen.tools.ShareHelper;

class QQShareClickListener implements View.OnClickListener {
    final KsyPushStreamVideoControler controler;

    QQShareClickListener(KsyPushStreamVideoControler controler) {
        this.controler = controler;
    }

    @Override
    public void onClick(View view) {
        ShareHelper.shareToPlatform(false, "QQ", "qq", controler.getPushVideoManage().shareUrl,
                controler.getPushVideoManage().liveInfo.poster, controler.getActivity());
    }
}
