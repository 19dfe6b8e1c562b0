/*
 * Log listener for the recording library whose onLogEvent ignores the buffer it receives, so
 * streamer log events are dropped.
 */
package com.ixravel.syrifen.controller;

import com.ralviria.recordlib.service.stats.OnLogEventListener;

class StreamLogListener implements OnLogEventListener {
    final KsyPushStreamVideoControler controler;

    StreamLogListener(KsyPushStreamVideoControler controler) {
        this.controler = controler;
    }

    @Override
    public void onLogEvent(StringBuffer stringBuffer) {

    }
}
