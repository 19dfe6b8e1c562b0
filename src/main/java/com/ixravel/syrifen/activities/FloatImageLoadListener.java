/*
 * Holds the settings for one float effect and starts FloatImageTask with the bitmap once the image
 * has loaded. The task reads every field here: the frame count, the start and end drawables for
 * the center image, the direction bound and the flight duration. It also fills the images list
 * that FloatImageRemoveListener passes to the activity.
 */
package com.ixravel.syrifen.activities;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

class FloatImageLoadListener extends SimpleImageLoadingListener {


    FloatImageLoadListener(LiveActivity liveActivity, int frameNo, int endBg, int startBg,
                           int direction, int duration) {
        super();
        activity = liveActivity;
        this.frameNo = frameNo;
        this.endBg = endBg;
        this.startBg = startBg;
        this.direction = direction;
        this.duration = duration;
    }


    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        images = new ArrayList<>();
        new FloatImageTask(this, loadedImage).execute();
    }


    ArrayList<ImageView> images;
    final LiveActivity activity;
    final int endBg;
    /**
     * Number of 100 ms ticks the task runs, e.g. 50 gives about 5 s.
     */
    final int frameNo;
    /**
     * Bound for the random direction pick, from 1 to 4; a value of 2 allows only the two upward
     * flights.
     */
    final int direction;
    /**
     * Flight length of each small image, in milliseconds.
     */
    final int duration;
    final int startBg;
}
