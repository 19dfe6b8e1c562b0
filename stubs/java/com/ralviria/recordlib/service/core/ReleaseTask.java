// Stand-in for the camera streamer library the app bundles as com.ralviria.recordlib (its camera, encoder
// and RTMP parts are not in the sources and not served here): the worker step that closes the stream and
// frees the engine.
package com.ralviria.recordlib.service.core;

class ReleaseTask implements Runnable {
    private final HardwareStreamer streamer;

    ReleaseTask(HardwareStreamer streamer) {
        this.streamer = streamer;
    }

    @Override
    public void run() {
        if (streamer.engine != null) {
            if (streamer.mStreaming) {
                streamer.mStreaming = false;
                streamer.engine.stopStream();
            }
            streamer.engine.release();
        }
        streamer.running = false;
    }
}
