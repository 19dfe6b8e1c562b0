// Stand-in for the camera streamer library the app bundles as com.ralviria.recordlib (its camera, encoder
// and RTMP parts are not in the sources and not served here): the preview-frame callback type (the stand-
// in camera hands out no frames).
package com.ralviria.recordlib.service.streamer;

public interface OnPreviewFrameListener {
}
