/*
 * Forwards the end of each burst view's flight to the activity's removeEndedEffects, together with
 * the list of views that burst spawned.
 */
package com.ixravel.syrifen.activities;

import android.view.animation.Animation;

class BurstRemoveListener implements Animation.AnimationListener {


    BurstRemoveListener(BurstImageTask parent) {
        this.parent = parent;
    }


    @Override
    public void onAnimationEnd(Animation animation) {
        // parent.parent is the BurstImageLoadListener that holds both the activity and the images
        // list.
        parent.parent.activity.removeEndedEffects(parent.parent.images, animation);

    }


    @Override
    public void onAnimationRepeat(Animation animation) {
    }


    @Override
    public void onAnimationStart(Animation animation) {
    }


    final BurstImageTask parent;
}
