// Stand-in for the camera streamer library the app bundles as com.ralviria.recordlib (its camera, encoder
// and RTMP parts are not in the sources and not served here): the hook that filters microphone samples.
package com.ralviria.recordlib.service.util.audio;

public interface OnNoiseSuppressionListener {
    short[] OnFilterNosie(short[] buffer, int size);
}
