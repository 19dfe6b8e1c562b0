// Stand-in for the camera streamer library the app bundles as com.ralviria.recordlib (its camera, encoder
// and RTMP parts are not in the sources and not served here): the callback type the encoders are handed.
package com.ralviria.recordlib.service.hardware;

public interface StreamerListener {
}
