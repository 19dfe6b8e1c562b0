/*
 * ImageLoadListener whose two callbacks do nothing, for callers that need a listener but want no
 * reaction to the load.
 */
package com.ixravel.syrifen.tools.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class NullImageListener implements ImageLoadListener {
    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
    }

    @Override
    public void onDrawableLoaded(Drawable drawable) {
    }
}
