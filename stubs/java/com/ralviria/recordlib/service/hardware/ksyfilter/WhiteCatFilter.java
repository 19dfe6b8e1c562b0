// Stand-in for the camera streamer library the app bundles as com.ralviria.recordlib (its camera, encoder
// and RTMP parts are not in the sources and not served here): the "white cat" tone preview filter (type 17
// in FilterManager). Its own shader is not known here: it builds the plain program and draws nothing.
package com.ralviria.recordlib.service.hardware.ksyfilter;

public class WhiteCatFilter extends KSYImageFilter {

    public WhiteCatFilter() {
        super();
    }
}
