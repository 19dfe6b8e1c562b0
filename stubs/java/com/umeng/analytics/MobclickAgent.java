// Stand-in for the umeng analytics SDK (not served here): page and session statistics; records nothing the
// app reads.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onKillProcess(Context context) {
    }

    public static void openActivityDurationTrack(boolean track) {
    }
}
