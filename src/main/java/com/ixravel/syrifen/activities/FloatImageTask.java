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
            publishProgress("" + i);
        }

        return null;
    }
    
    @Override
    protected void onProgressUpdate(String... values) {
    	
    	// frame 9 switches the center image to its end resource
    	if (values[0].equals("9")) {
    		activity.effectImageB.setImageResource(parent.endBg);
    	}
        // frame 0 places the center image
        if (values[0].equals("0")) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(activity.contentFlipper.getWidth()/2, activity.contentFlipper.getWidth()/2);
            activity.effectImageB = new ImageView(activity);
            activity.effectImageB.setLayoutParams(layoutParams);
            activity.effectImageB.setImageResource(parent.startBg);
            activity.effectImageB.setX(activity.relayout_live.getWidth() / 2 - activity.contentFlipper.getWidth()/4);
            activity.effectImageB.setY(activity.relayout_live.getHeight() + activity.contentFlipper.getHeight()/2 - activity.contentFlipper.getWidth()/4);
            activity.effectLayer.addView(activity.effectImageB);
        }

        for (int i = 0; i < 1; i++) {
            if (Integer.parseInt(values[0]) < 10 || Integer.parseInt(values[0]) > parent.frameNo - 20)
                continue;

            activity.effectImageA = new ImageView(activity);
            activity.effectImageA.setX(activity.effectLayer.getWidth() / 2 - activity.contentFlipper.getWidth()/24);
            activity.effectImageA.setY(activity.relayout_live.getHeight() + activity.contentFlipper.getHeight()/2 - activity.contentFlipper.getWidth()/10);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(activity.contentFlipper.getWidth()/12, activity.contentFlipper.getWidth()/12);
            activity.effectImageA.setLayoutParams(layoutParams);
            activity.effectImageA.setImageBitmap(bitmap);
            int translateX = activity.random.nextInt(activity.effectLayer.getWidth() / 3);
            int translateY = activity.random.nextInt(activity.effectLayer.getHeight() / 3);
            int direction = activity.random.nextInt(parent.direction);
            TranslateAnimation animation = null;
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
            activity.effectLayer.addView(activity.effectImageA);
            parent.images.add(activity.effectImageA);
            activity.effectImageA.startAnimation(animation);
            animation.setAnimationListener(new FloatImageRemoveListener(this));
        }

        if (Integer.parseInt(values[0]) == parent.frameNo - 20) {
        }

    }  
    
    @Override
    protected void onPostExecute(Void result) {
    	activity.effectLayer.removeView(activity.effectImageB);
        activity.effectBusy = false;
    }
    
    
    final Bitmap bitmap;
    final FloatImageLoadListener parent;
    final LiveActivity activity;
}
