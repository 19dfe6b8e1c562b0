// Stand-in for the camera streamer library the app bundles as com.ralviria.recordlib (its camera, encoder
// and RTMP parts are not in the sources and not served here): the worker step that closes the stream; the
// engine reports the stop.
package com.ralviria.recordlib.service.core;

class StopStreamTask implements Runnable {
    private final HardwareStreamer streamer;

    StopStreamTask(HardwareStreamer streamer) {
        this.streamer = streamer;
    }

    @Override
    public void run() {
        if (streamer.engine != null && streamer.mStreaming) {
            streamer.mStreaming = false;
            streamer.engine.stopStream();
        }
    }
}
