// Stand-in for the camera streamer library the app bundles as com.ralviria.recordlib (its camera, encoder
// and RTMP parts are not in the sources and not served here): the background-music decoder. The stand-in
// decodes nothing: a started track gives one end-of-music frame (empty buffer) and then no more frames,
// paused or stopped gives none.
package com.ralviria.recordlib.service.util.audio;

import com.ralviria.recordlib.service.streamer.AudioFrame;

public class FFBgmDecode {

    private static FFBgmDecode instance;

    private String path;
    private boolean loop;
    private boolean playing;
    private float volume = 1f;

    public static synchronized FFBgmDecode getInstance() {
        if (instance == null) {
            instance = new FFBgmDecode();
        }
        return instance;
    }

    public synchronized void start(String path, boolean loop) {
        this.path = path;
        this.loop = loop;
        playing = path != null;
    }

    /** Null when no music plays; an empty frame once the track is over. */
    public synchronized AudioFrame getAudioFrame(int samples) {
        if (!playing) {
            return null;
        }
        playing = false;
        return new AudioFrame(new short[0], 0);
    }

    public synchronized void setVolume(float volume) {
        this.volume = volume;
    }

    public synchronized void pause() {
        playing = false;
    }

    public synchronized void resume() {
        playing = path != null;
    }

    public synchronized void stop() {
        playing = false;
        path = null;
    }

    public synchronized void release() {
        stop();
        if (instance == this) {
            instance = null;
        }
    }
}
