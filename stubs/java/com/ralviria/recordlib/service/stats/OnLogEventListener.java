// Stand-in for the camera streamer library the app bundles as com.ralviria.recordlib (its camera,
// encoder and RTMP parts are not in the sources and not served here): the streamer's log callback type.
package com.ralviria.recordlib.service.stats;

public interface OnLogEventListener {
    void onLogEvent(StringBuffer log);
}
