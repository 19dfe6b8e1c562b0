// Stand-in for the camera streamer library the app bundles as com.ralviria.recordlib (its camera, encoder
// and RTMP parts are not in the sources and not served here): the worker step that starts the camera
// capture again.
package com.ralviria.recordlib.service.core;

class ResumeTask implements Runnable {
    private final HardwareStreamer streamer;

    ResumeTask(HardwareStreamer streamer) {
        this.streamer = streamer;
    }

    @Override
    public void run() {
        if (streamer.engine != null) {
            streamer.engine.setCaptureEnabled(true);
        }
    }
}
