// Stand-in for the camera streamer library the app bundles as com.ralviria.recordlib (its camera, encoder
// and RTMP parts are not in the sources and not served here): the streamer settings: RTMP URL, camera and
// audio format.
package com.ralviria.recordlib.service.core;

public class KSYStreamerConfig {

    private String url;
    private boolean defaultFront = true;
    private int audioChannels = 1;
    private int audioBitrateKbps = 48;
    private int sampleAudioRateInHz = 44100;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public boolean getDefaultFront() {
        return defaultFront;
    }

    public int getAudioChannels() {
        return audioChannels;
    }

    /** In kbit/s. */
    public int getAudioBitrate() {
        return audioBitrateKbps;
    }

    public int getSampleAudioRateInHz() {
        return sampleAudioRateInHz;
    }
}
