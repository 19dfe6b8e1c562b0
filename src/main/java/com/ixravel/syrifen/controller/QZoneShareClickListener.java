/*
 * On click, shares the live stream to QZone through ShareHelper, using the push manager's share
 * URL, the live poster and the controller's activity; the leading flag is false, as in the QQ
 * listener.
 */
package com.ixravel.syrifen.controller;

import android.view.View;

import com.ixravel.syrifen.tools.ShareHelper;

class QZoneShareClickListener implements View.OnClickListener {
    final KsyPushStreamVideoControler controler;

    QZoneShareClickListener(KsyPushStreamVideoControler controler) {
        this.controler = controler;
    }

    @Override
    public void onClick(View view) {
        ShareHelper.shareToPlatform(false, "QZone", "qzone", controler.getPushVideoManage().shareUrl,
                controler.getPushVideoManage().liveInfo.poster, controler.getActivity());
    }
}
