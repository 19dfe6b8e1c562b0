// Stand-in for the camera streamer library the app bundles as com.ralviria.recordlib (its camera,
// encoder and RTMP parts are not in the sources and not served here): the background-music progress callback.
package com.ralviria.recordlib.service.util.audio;

public interface OnProgressListener {
    void onMusicStopped();

    void onMusicProgress(long ms);
}
