/*
 * Shrinks the view from double size through 1.5 to normal about its center while fading it in; the
 * 1050 ms default fade outlasts the 700 ms scale.
 */
package com.ixravel.syrifen.animation;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 由大变小+淡入效果（2～1.5～1）
 */
public class ScaleFadeAnimation extends BaseAnimation{

	@Override
	protected void animateView(View view) {
		getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", 2f, 1.5f, 1f).setDuration(duration),
                ObjectAnimator.ofFloat(view, "scaleY", 2f, 1.5f, 1f).setDuration(duration),
                ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(duration*3/2)
        );
	}

}
