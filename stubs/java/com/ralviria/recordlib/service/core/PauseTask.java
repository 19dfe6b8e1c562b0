// Stand-in for the camera streamer library the app bundles as com.ralviria.recordlib (its camera, encoder
// and RTMP parts are not in the sources and not served here): the worker step that stops the camera
// capture while the activity is paused.
package com.ralviria.recordlib.service.core;

class PauseTask implements Runnable {
    private final HardwareStreamer streamer;

    PauseTask(HardwareStreamer streamer) {
        this.streamer = streamer;
    }

    @Override
    public void run() {
        if (streamer.engine != null) {
            streamer.engine.setCaptureEnabled(false);
        }
    }
}
