// Stand-in for the camera streamer library the app bundles as com.ralviria.recordlib (its camera, encoder
// and RTMP parts are not in the sources and not served here): the handle to the camera the engine has open
// (the stand-in camera opens none).
package com.ralviria.recordlib.service.util;

public class CameraProxy {
    private final boolean front;

    public CameraProxy(boolean front) {
        this.front = front;
    }

    public boolean isFront() {
        return front;
    }
}
