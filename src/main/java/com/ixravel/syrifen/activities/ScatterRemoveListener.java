package com.ixravel.syrifen.activities;

import android.view.View;
import android.view.animation.Animation;

class ScatterRemoveListener implements Animation.AnimationListener {


    ScatterRemoveListener(ScatterImageTask parent1) {
        parent = parent1;
    }


    @Override
    public void onAnimationEnd(Animation animation) {
        for (int i = 0; i < parent.parent.images.size(); i++) {
            parent.parent.activity.effectLayout.removeView((View) parent.parent.images.get(i));
        }

    }


    @Override
    public void onAnimationRepeat(Animation animation) {
    }


    @Override
    public void onAnimationStart(Animation animation) {
    }


    final ScatterImageTask parent;
}
