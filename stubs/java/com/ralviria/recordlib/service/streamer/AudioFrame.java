// Stand-in for the camera streamer library the app bundles as com.ralviria.recordlib (its camera, encoder
// and RTMP parts are not in the sources and not served here): a block of decoded PCM samples; an empty
// buffer marks the end of the music.
package com.ralviria.recordlib.service.streamer;

public class AudioFrame {
    public short[] buffer;
    public int size;

    public AudioFrame(short[] buffer, int size) {
        this.buffer = buffer;
        this.size = size;
    }
}
