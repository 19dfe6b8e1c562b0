/*
 * Callback a caller supplies to run its own code once an animation ends.
 */
package com.ixravel.syrifen.animation;

/**
 * 动画播放结束后的回调
 * 方便与用户定制动画播放结束后的自定义动作
 */
public interface OnFinishCallback {
	void onFinish();
}
