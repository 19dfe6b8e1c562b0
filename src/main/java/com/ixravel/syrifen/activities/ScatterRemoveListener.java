/*
 * Forwards the end of each scatter view's flight to the activity's removeEndedEffects, together
 * with the list of views that scatter spawned.
 */
package com.ixravel.syrifen.activities;

import android.view.animation.Animation;

class ScatterRemoveListener implements Animation.AnimationListener {


    ScatterRemoveListener(ScatterImageTask parent) {
        this.parent = parent;
    }


    @Override
    public void onAnimationEnd(Animation animation) {
        // parent.parent is the ScatterImageLoadListener that owns both the activity and the images
        // list.
        parent.parent.activity.removeEndedEffects(parent.parent.images, animation);

    }


    @Override
    public void onAnimationRepeat(Animation animation) {
    }


    @Override
    public void onAnimationStart(Animation animation) {
    }


    final ScatterImageTask parent;
}
