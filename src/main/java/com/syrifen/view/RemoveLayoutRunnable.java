/*
 * Detaches a BarrageThread's layout from its parent; BarrageThread posts it so removal runs on the
 * UI thread.
 */
package com.syrifen.view;

import android.view.ViewGroup;

class RemoveLayoutRunnable implements Runnable {
    final BarrageThread target;

    RemoveLayoutRunnable(BarrageThread target) {
        this.target = target;
    }

    public void run() {
        ((ViewGroup) this.target.layout.getParent()).removeView(this.target
                .layout);
    }
}
