/*
 * Receives the outcome of an image load: a decoded Bitmap, or, in the Glide targets here, the
 * error drawable after a failure.
 */
package com.ixravel.syrifen.tools.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface ImageLoadListener {
    void onBitmapLoaded(Bitmap bitmap);

    void onDrawableLoaded(Drawable drawable);
}
