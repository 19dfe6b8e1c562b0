/*
 * Advances the activity's banner queue when a banner's animation ends. The name card is hidden,
 * the finished entry at the head of bannerQueue is removed, and the next entry, if any, is faded
 * in.
 */
package com.ixravel.syrifen.activities;

import android.view.View;
import android.view.animation.Animation;

class ChatQueueAnimationListener implements Animation.AnimationListener {


    ChatQueueAnimationListener(LiveActivity liveActivity) {
        activity = liveActivity;
    }


    @Override
    public void onAnimationEnd(Animation animation) {
        activity.nameCard.setVisibility(View.GONE);


        // Index 0 is the entry that just played, so the queue must be non-empty here, since
        // remove(0) on an empty list throws.
        activity.bannerQueue.remove(0);
        // e.g. a queue of three drops to two, and the former second entry is faded in.
        if (activity.bannerQueue.size() > 0) {
            activity.fadeInBanner(activity.bannerQueue.get(0));
        }
    }


    @Override
    public void onAnimationRepeat(Animation animation) {

    }


    @Override
    public void onAnimationStart(Animation animation) {

    }


    final LiveActivity activity;
}
