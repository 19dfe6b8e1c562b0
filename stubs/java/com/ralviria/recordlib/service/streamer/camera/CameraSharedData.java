// Stand-in for the camera streamer library the app bundles as com.ralviria.recordlib (its camera, encoder
// and RTMP parts are not in the sources and not served here): camera state shared by the streamer parts.
package com.ralviria.recordlib.service.streamer.camera;

public class CameraSharedData {
    public static volatile boolean isFrontCamera;
    /** Degrees (0, 90, 180, 270) the activity's display is turned. */
    public static volatile int activityOrientation;
}
