/*
 * Removes a BarrageAnimator's view from its parent when run; that parent must be a ViewGroup.
 */
package com.syrifen.view;

import android.view.ViewGroup;

class RemoveViewRunnable implements Runnable {
    final BarrageAnimator target;

    RemoveViewRunnable(BarrageAnimator target) {
        this.target = target;
    }

    public void run() {
        ((ViewGroup) this.target.view.getParent()).removeView(this.target.view);
    }
}
