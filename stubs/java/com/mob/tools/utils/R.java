// Stand-in for the mob tools library that ShareSDK brings (not served here): the cache folder it offers.
package com.mob.tools.utils;

import android.content.Context;

import java.io.File;

public class R {
    private R() {
    }

    /** The app's cache folder (or a sub-folder of it), made if missing, with a trailing separator. */
    public static String getCachePath(Context context, String category) {
        File dir = context.getCacheDir();
        if (category != null) {
            dir = new File(dir, category);
        }
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
