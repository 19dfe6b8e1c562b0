// Stand-in for the iflytek speech SDK (not served here): no speech service is reached, so the app id is
// not used.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private SpeechUtility() {
    }

    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
