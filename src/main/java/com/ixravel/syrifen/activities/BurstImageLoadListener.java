/*
 * Starts a burst effect once the gift image has loaded. It keeps the launch point, makes a fresh
 * list for the spawned views and runs BurstImageTask with the loaded bitmap; BurstRemoveListener
 * later reads the same list.
 */
package com.ixravel.syrifen.activities;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

class BurstImageLoadListener extends SimpleImageLoadingListener {


    BurstImageLoadListener(LiveActivity liveActivity, int x, int y) {
        super();
        activity = liveActivity;
        startX = x;
        startY = y;
    }


    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A new list for each load, so each burst tracks only its own views.
        images = new ArrayList<ImageView>();
        new BurstImageTask(this, loadedImage).execute();
    }


    final LiveActivity activity;
    List<ImageView> images;
    /**
     * Screen position, in pixels, that every burst view starts from.
     */
    final int startX;
    final int startY;
}
