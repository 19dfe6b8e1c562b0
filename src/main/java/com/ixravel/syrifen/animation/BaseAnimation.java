/*
 * Base for view animations: play centers the view's pivot, has the subclass add animators to the
 * shared AnimatorSet through animateView, then starts that set; a finish callback is attached as
 * the set's end listener.
 */
package com.ixravel.syrifen.animation;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.view.ViewHelper;

public abstract class BaseAnimation {
	protected long duration=700;
	private AnimatorSet animatorSet =new AnimatorSet();
	
	public AnimatorSet getAnimatorSet() {
		return animatorSet;
	}

	 abstract protected void animateView(View view);
	
	public void setFinishCallback(OnFinishCallback callback){
		animatorSet.addListener(new CallbackEndListener(this, callback));
	}
	
	public void play(View view){
		centerPivot(view);
		animateView(view);
		animatorSet.start();
	}
	
	
	/**
	 * 将view中心位置设置为视图中心，方便调用nineoldandroids中的view动画进行缩放等操作
	 */
	public void centerPivot(View view){
		// A view measured 200 px wide gets pivot X 100.
		ViewHelper.setPivotX(view,view.getMeasuredWidth()/2.f);
		ViewHelper.setPivotY(view,view.getMeasuredHeight()/2.f);
	}
	
	 
}
