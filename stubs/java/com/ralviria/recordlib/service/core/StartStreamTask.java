// Stand-in for the camera streamer library the app bundles as com.ralviria.recordlib (its camera, encoder
// and RTMP parts are not in the sources and not served here): the worker step that opens the stream; the
// engine reports status 0.
package com.ralviria.recordlib.service.core;

class StartStreamTask implements Runnable {
    private final HardwareStreamer streamer;

    StartStreamTask(HardwareStreamer streamer) {
        this.streamer = streamer;
    }

    @Override
    public void run() {
        if (streamer.engine != null && !streamer.mStreaming) {
            streamer.running = true;
            streamer.mStreaming = true;
            streamer.engine.startStream();
        }
    }
}
