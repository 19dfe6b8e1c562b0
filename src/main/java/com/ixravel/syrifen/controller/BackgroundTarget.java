/*
 * Glide view target that paints a loaded drawable as the background of a LinearLayout, and paints
 * the error drawable there instead when loading fails; the stored controller is not read by either
 * callback.
 */
package com.ixravel.syrifen.controller;

import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

class BackgroundTarget
        extends com.bumptech.glide.request.target.ViewTarget<LinearLayout, com.bumptech.glide.load.resource.drawable.GlideDrawable> {
    final ChatController controller;

    BackgroundTarget(ChatController parent, LinearLayout layout) {
        super(layout);
        this.controller = parent;
    }

    @Override
    public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> transition) {
        this.view.setBackground(resource);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        // A null errorDrawable removes the background, since setBackground accepts null.
        this.view.setBackground(errorDrawable);
    }
}
