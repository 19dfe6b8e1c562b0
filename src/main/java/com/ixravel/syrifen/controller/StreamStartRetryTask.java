/*
 * Retries starting the stream every two seconds until the activity is resumed and startStream
 * returns true, then sets the recording and live-started flags; an interrupt ends the loop without
 * starting.
 */
package com.ixravel.syrifen.controller;

class StreamStartRetryTask implements Runnable {
    final KsyPushStreamVideoControler controler;

    StreamStartRetryTask(KsyPushStreamVideoControler controler) {
        this.controler = controler;
    }

    @Override
    public void run() {
        boolean start = true;
        while (start) {
            try {
                Thread.sleep(2000);
                // The resumed check comes first, so startStream is not called while the activity
                // is not resumed.
                if (controler.mAcitivityResumed
                        && controler.mStreamer.startStream()) {
                    controler.recording = true;
                    start = false;
                    controler.livesStarted = true;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
        }
    }
}
