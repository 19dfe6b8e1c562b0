/*
 * Runnable that calls startStream on the controller's streamer and ignores its boolean result.
 */
package com.ixravel.syrifen.controller;

class StartStreamTask implements Runnable {
    final KsyPushStreamVideoControler controler;

    StartStreamTask(KsyPushStreamVideoControler controler) {
        this.controler = controler;
    }

    @Override
    public void run() {
        controler.mStreamer.startStream();
    }
}
