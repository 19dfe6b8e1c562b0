/*
 * Drives the burst animation. A background loop ticks six times, 80 ms apart, and each tick adds
 * two 50×50 copies of the bitmap at the launch point, each flying for 500 ms in a random diagonal
 * direction. Views go into the activity's effectLayout and the listener's images list, and
 * BurstRemoveListener hands each finished flight to removeEndedEffects. After the ticks the task
 * waits another 500 ms, then clears the activity's effectBusy flag.
 */
package com.ixravel.syrifen.activities;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

class BurstImageTask extends AsyncTask<Void, Void, Void> {


    BurstImageTask(BurstImageLoadListener liveActivity, Bitmap imageBitmap) {
        parent = liveActivity;
        bitmap = imageBitmap;
    }


    @Override
    protected Void doInBackground(Void... voids) {
        // Six ticks make twelve views; the last pair spawns about 480 ms in.
        for (int i = 0; i < 6; i++) {
            try {
                Thread.sleep(80L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            publishProgress();
        }
        // Ten 50 ms sleeps give 500 ms, one flight's length, so the last pair is about done (near
        // 980 ms) when effectBusy clears.
        for (int i = 0; i < 10; i++)
            try {
                Thread.sleep(50L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }


        return null;
    }


    @Override
    protected void onPostExecute(Void result) {
        parent.activity.effectBusy = false;
    }


    @Override
    protected void onProgressUpdate(Void[] values) {
        // Runs on the UI thread. effectImageLeft is reused as a scratch slot and ends up pointing
        // at the last view added.
        for (int i = 0; i < 2; i++) {
            parent.activity.effectImageLeft = new ImageView(parent.activity);
            parent.activity.effectImageLeft.setX(parent.startX);
            parent.activity.effectImageLeft.setY(parent.startY);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(50, 50);
            parent.activity.effectImageLeft.setLayoutParams(layoutParams);
            parent.activity.effectImageLeft.setImageBitmap(bitmap);
            // Offsets are drawn below a quarter of relayout_live's width and height, so it must be
            // at least 4 px in each, because nextInt needs a positive bound.
            int translateX = parent.activity.random.nextInt(parent.activity.relayout_live.getWidth() / 4);
            int translateY = parent.activity.random.nextInt(parent.activity.relayout_live.getHeight() / 4);
            int direction = parent.activity.random.nextInt(4);
            TranslateAnimation animation = null;
            // Direction 0 flies right-down, 1 left-down, 2 left-up and 3 right-up.
            switch (direction) {
                case 0:
                    animation = new TranslateAnimation(0, translateX, 0, translateY);
                    break;

                case 1:
                    animation = new TranslateAnimation(0, -translateX, 0, translateY);
                    break;

                case 2:
                    animation = new TranslateAnimation(0, -translateX, 0, -translateY);
                    break;

                case 3:
                    animation = new TranslateAnimation(0, translateX, 0, -translateY);
                    break;
            }

            animation.setDuration(500L);
            // fillAfter keeps each view at its end point until removeEndedEffects is called for
            // it.
            animation.setFillAfter(true);
            parent.activity.effectLayout.addView(parent.activity.effectImageLeft);
            parent.activity.effectImageLeft.startAnimation(animation);
            parent.images.add(parent.activity.effectImageLeft);
            animation.setAnimationListener(new BurstRemoveListener(this));
        }

    }


    final Bitmap bitmap;
    final BurstImageLoadListener parent;
}
