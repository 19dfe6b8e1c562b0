// Stand-in for the camera streamer library the app bundles as com.ralviria.recordlib (its camera,
// encoder and RTMP parts are not in the sources and not served here): GL helper used by the preview filters.
package com.ralviria.recordlib.service.streamer.preview;

public class GlUtil {

    /** A location below 0 means the name is not in the program. */
    public static void checkLocation(int location, String label) {
        if (location < 0) {
            throw new RuntimeException("Unable to locate '" + label + "' in program");
        }
    }
}
