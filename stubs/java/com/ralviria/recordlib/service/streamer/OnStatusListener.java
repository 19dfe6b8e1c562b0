// Stand-in for the camera streamer library the app bundles as com.ralviria.recordlib (its camera,
// encoder and RTMP parts are not in the sources and not served here): the streamer's status callback type.
// Codes the stand-in engine sends: 1000 init done, 0 stream started, 2 stream stopped (msg null).
package com.ralviria.recordlib.service.streamer;

public interface OnStatusListener {
    void onStatus(int what, int arg1, int arg2, String msg);
}
