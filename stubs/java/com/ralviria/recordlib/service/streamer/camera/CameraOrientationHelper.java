// Stand-in for the camera streamer library the app bundles as com.ralviria.recordlib (its camera, encoder
// and RTMP parts are not in the sources and not served here): reads how far the activity's display is
// turned.
package com.ralviria.recordlib.service.streamer.camera;

import android.app.Activity;
import android.content.Context;
import android.view.Surface;
import android.view.WindowManager;

public class CameraOrientationHelper {

    /** The display rotation in degrees: 0, 90, 180 or 270. */
    public static int getActivityOrientation(Context context) {
        WindowManager wm = context instanceof Activity ? ((Activity) context).getWindowManager()
                : (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return 0;
        }
        switch (wm.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }
}
