/*
 * Runs the float effect. A background loop ticks frameNo times, 100 ms apart, and publishes each
 * tick's index as a string. On the UI thread, tick 0 places a large center image, tick 9 swaps its
 * drawable, and each tick from 10 through frameNo − 20 releases one small copy of the bitmap on a
 * random flight. When the loop ends the center image is removed and the activity's effectBusy flag
 * is cleared.
 */
package com.ixravel.syrifen.activities;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

class FloatImageTask extends AsyncTask<Void, String, Void> {

	FloatImageTask(FloatImageLoadListener parent, Bitmap image){
		activity = parent.activity;
		bitmap = image;
		this.parent = parent;
	}
	
	@Override
    protected Void doInBackground(Void... viods) {
        for (int i = 0; i < parent.frameNo; i ++) {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The index is sent as text and parsed back in onProgressUpdate, e.g. tick 12 arrives
            // as "12".
            publishProgress("" + i);
        }

        return null;
    }
    
    @Override
    protected void onProgressUpdate(String... values) {
    	
    	// frame 9 switches the center image to its end resource
    	if (values[0].equals("9")) {
    		activity.effectImageRight.setImageResource(parent.endBg);
    	}
        // frame 0 places the center image
        if (values[0].equals("0")) {
            // The center image is a square half as wide as contentFlipper, e.g. a 600 px flipper
            // gives a 300 px image.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(activity.contentFlipper.getWidth()/2, activity.contentFlipper.getWidth()/2);
            activity.effectImageRight = new ImageView(activity);
            activity.effectImageRight.setLayoutParams(layoutParams);
            activity.effectImageRight.setImageResource(parent.startBg);
            // Subtracting a quarter of the flipper width, which is half the image's side, centers
            // the image horizontally in relayout_live.
            activity.effectImageRight.setX(activity.relayout_live.getWidth() / 2 - activity.contentFlipper.getWidth()/4);
            // Vertical position is relayout_live's height plus half the flipper's height, minus
            // half the image's side.
            activity.effectImageRight.setY(activity.relayout_live.getHeight() + activity.contentFlipper.getHeight()/2 - activity.contentFlipper.getWidth()/4);
            activity.effectLayout.addView(activity.effectImageRight);
        }

        for (int i = 0; i < 1; i++) {
            // The body runs at most once per tick; ticks below 10 or above frameNo − 20 are
            // skipped. With frameNo 50, images spawn on ticks 10 to 30, 21 in all. With frameNo
            // under 30, none spawn.
            if (Integer.parseInt(values[0]) < 10 || Integer.parseInt(values[0]) > parent.frameNo - 20)
                continue;

            activity.effectImageLeft = new ImageView(activity);
            // Small images are squares a twelfth of the flipper width, so subtracting a 24th
            // centers them horizontally in effectLayout.
            activity.effectImageLeft.setX(activity.effectLayout.getWidth() / 2 - activity.contentFlipper.getWidth()/24);
            activity.effectImageLeft.setY(activity.relayout_live.getHeight() + activity.contentFlipper.getHeight()/2 - activity.contentFlipper.getWidth()/10);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(activity.contentFlipper.getWidth()/12, activity.contentFlipper.getWidth()/12);
            activity.effectImageLeft.setLayoutParams(layoutParams);
            activity.effectImageLeft.setImageBitmap(bitmap);
            // effectLayout must be at least 3 px wide and tall, because nextInt needs a positive
            // bound.
            int translateX = activity.random.nextInt(activity.effectLayout.getWidth() / 3);
            int translateY = activity.random.nextInt(activity.effectLayout.getHeight() / 3);
            // parent.direction must be from 1 to 4, since nextInt needs a positive bound and only
            // 0 to 3 have a case below.
            int direction = activity.random.nextInt(parent.direction);
            TranslateAnimation animation = null;
            // 0 and 1 fly up-right and up-left; 2 and 3 fly down-right and down-left.
            switch (direction) {
                case 0:
                    animation = new TranslateAnimation(0, translateX, 0, -translateY);
                    break;

                case 1:
                    animation = new TranslateAnimation(0, -translateX, 0, -translateY);
                    break;

                case 2:
                    animation = new TranslateAnimation(0, translateX, 0, translateY);
                    break;

                case 3:
                    animation = new TranslateAnimation(0, -translateX, 0, translateY);
                    break;
            }

            animation.setDuration(parent.duration);
            animation.setFillAfter(true);
            activity.effectLayout.addView(activity.effectImageLeft);
            parent.images.add(activity.effectImageLeft);
            activity.effectImageLeft.startAnimation(animation);
            animation.setAnimationListener(new FloatImageRemoveListener(this));
        }

        if (Integer.parseInt(values[0]) == parent.frameNo - 20) {
        }

    }  
    
    @Override
    protected void onPostExecute(Void result) {
    	// Removes the center image that tick 0 added, then frees the activity for the next effect
    	// by clearing effectBusy.
    	activity.effectLayout.removeView(activity.effectImageRight);
        activity.effectBusy = false;
    }
    
    
    final Bitmap bitmap;
    final FloatImageLoadListener parent;
    final LiveActivity activity;
}
