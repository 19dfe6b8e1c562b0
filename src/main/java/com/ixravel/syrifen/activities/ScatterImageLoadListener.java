/*
 * Starts a scatter effect once the gift image has loaded. It keeps the launch point, makes a fresh
 * list for the spawned views and runs ScatterImageTask with the loaded bitmap;
 * ScatterRemoveListener later passes the same list to the activity.
 */
package com.ixravel.syrifen.activities;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

class ScatterImageLoadListener extends SimpleImageLoadingListener {


    ScatterImageLoadListener(LiveActivity liveActivity, int x, int y) {
        super();
        activity = liveActivity;
        startX = x;
        startY = y;
    }


    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A new list for each load, so one scatter's views are tracked apart from another's.
        images = new ArrayList<>();
        new ScatterImageTask(this, loadedImage).execute();
    }


    final LiveActivity activity;
    final int startX;
    final int startY;
    ArrayList<ImageView> images;
}
