package com.ixravel.syrifen.activities;

import android.view.View;
import android.view.animation.Animation;

class ScatterRemoveListener implements Animation.AnimationListener {


    ScatterRemoveListener(ScatterImageTask parent1) {
        parent = parent1;
    }


    @Override
    public void onAnimationEnd(Animation animation) {
        for (int i = parent.parent.images.size() - 1; i >= 0; i--) {
            View image = (View) parent.parent.images.get(i);
            Animation running = image.getAnimation();
            if (running == animation || (running != null && running.hasEnded())) {
                parent.parent.activity.effectLayout.removeView(image);
                parent.parent.images.remove(i);
            }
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
