package com.syrifen.view;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Animates a horizontal scroll in steps of a tenth of the distance, one step every 10 ms.
 */
@SuppressLint("HandlerLeak")
class SmoothScrollHandler extends Handler {
	
	XListView listView;
	int step = 0;
	
	//滚动的目标对象
	View targetView;
	
	//当前x轴坐标
	int currentX;
	
	//目标x轴坐标
	int targetX;
	
	//是否正在滚动
	private boolean scrolling = false;
	
	SmoothScrollHandler(XListView listView){
		super();
		this.listView = listView;
	}
	
	/**
	 * 结束滑动
	 * @param x 消息的what值
	 */
	private void finishScroll(int x) {
		scrolling = false;
		step = 0;
		if(x == 0){
			listView.canScroll = true;
		} else {
			listView.canScroll = false;
		}
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// step is non-zero during a scroll, so setup runs only for the first message. Later
		// messages without an obj act as ticks; messages carrying an obj are ignored.
		if(step == 0) {
			if(scrolling) {
				return;
			}
			scrolling = true;
			targetView = (View) msg.obj;
			currentX = msg.arg1;
			targetX = msg.arg2;
			// For example, 0 to 200 gives step 20, which finishes in 10 ticks.
			step = (int) ((targetX - currentX) * 10 * 1.0 / 100);
			if (step < 0 && step > -1) {
				step = -1;
			} else if (step > 0 && step < 1) {
				step = 1;
			}
			// Distances under 10 jump straight to the target.
			if(Math.abs(targetX - currentX) < 10) {
				targetView.scrollTo(targetX, 0);
				finishScroll(msg.what);
				return;
			}
		} else if(msg.obj != null) {
			return;
		}
	    currentX += step;	
	    // Overshoot is clamped to targetX, which ends the scroll.
	    boolean reachedTarget = ((step > 0 && currentX > targetX) || (step < 0 && currentX < targetX));
	    if(reachedTarget) {
	    	currentX = targetX;
	    }
	    targetView.scrollTo(currentX, 0);
    	listView.invalidate();
	    if(!reachedTarget) {
	    	// Ticks are sent with what 0, so a scroll lasting more than one tick finishes with
	    	// canScroll true.
	    	sendEmptyMessageDelayed(0, 10);            	
	    } else {
	    	finishScroll(msg.what);
	    }
	}
	
}
