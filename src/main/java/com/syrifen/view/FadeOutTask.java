/*
 * Fades out a CircleFlowIndicator after a period without activity. The background thread counts
 * sleeps of about one millisecond until the count equals the indicator's fadeOutTime. When the
 * loop ends, onPostExecute loads the platform fade-out animation and starts it on the indicator,
 * using the indicator's own listener. Calling reset while the loop runs restarts the countdown.
 */
package com.syrifen.view;

import android.os.AsyncTask;
import android.view.animation.AnimationUtils;

class FadeOutTask extends AsyncTask<Void, Integer, Void> {
    final CircleFlowIndicator indicator;
    private int elapsed = 0;
    /**
     * The loop checks this flag before each sleep, so clearing it from outside also ends the wait
     * early.
     */
    boolean running = true;

    FadeOutTask(CircleFlowIndicator indicator) {
        this.indicator = indicator;
    }

    protected Void waitLoop(Void... voids) {
        // Example: with fadeOutTime 500, the loop stops after 500 increments with no reset, which
        // takes at least 500 ms because each sleep lasts at least 1 ms.
        while (this.running) {
            try {
                Thread.sleep(1);
                // The increment and check share this object's lock with reset(), so a reset cannot
                // interleave with them.
                synchronized (this) {
                    this.elapsed += 1;
                    if (this.elapsed == this.indicator.fadeOutTime) {
                        this.running = false;
                    }
                }
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    public synchronized void reset() {
        this.elapsed = 0;
    }

    protected void startFadeOut(Void result) {
        this.indicator.animation = AnimationUtils.loadAnimation(this.indicator.getContext(), android.R.anim.fade_out);
        this.indicator.animation.setAnimationListener(this.indicator.animationListener);
        this.indicator.startAnimation(this.indicator.animation);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return this.waitLoop(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        // AsyncTask runs onPostExecute on the UI thread, which is why the animation is started
        // from here and not from doInBackground.
        this.startFadeOut(result);
    }
}
