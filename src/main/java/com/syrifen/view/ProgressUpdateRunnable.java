/*
 * Runnable that redraws a bar's primary progress, then its secondary progress, when run.
 */
package com.syrifen.view;

class ProgressUpdateRunnable implements Runnable {
    final BaseRoundCornerProgressBar bar;

    ProgressUpdateRunnable(BaseRoundCornerProgressBar bar) {
        this.bar = bar;
    }

    public void run() {
        this.bar.drawPrimaryProgress();
        this.bar.drawSecondaryProgress();
    }
}
