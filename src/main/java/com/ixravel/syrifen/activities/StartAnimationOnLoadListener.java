/*
 * Image-loading listener that starts the given animation on the activity's carWelcomeLayout only
 * once the image load completes, so the animation cannot begin before the image is ready. The
 * loaded bitmap and view are not used here.
 */
package com.ixravel.syrifen.activities;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class StartAnimationOnLoadListener extends SimpleImageLoadingListener {


    StartAnimationOnLoadListener(LiveActivity liveActivity, Animation anim) {
        super();
        activity = liveActivity;
        animation = anim;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        activity.carWelcomeLayout.startAnimation(animation);
    }


    final Animation animation;
    final LiveActivity activity;
}
