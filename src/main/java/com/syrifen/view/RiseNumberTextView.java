/*
 * A TextView that animates a number from a start value to a target with a ValueAnimator. setValue
 * stores the target and derives a start below it. start then launches an integer or a float
 * animator, depending on animationMode. The chosen listener class is given this view as its
 * constructor argument.
 */
package com.syrifen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;
import com.ixravel.syrifen.R;

import java.text.DecimalFormat;

public class RiseNumberTextView extends TextView {
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        numberFormat = new DecimalFormat("##0.00");
    }

    OnFinishListener finishListener = null;
    private long duration = 1500L;
    DecimalFormat numberFormat;
    private float startValue;
    private float targetValue;
    private int animationMode = ANIM_FORMAT;
    private static final int ANIM_FORMAT = 2;
    private static final int ANIM_PLAIN = 1;

    int playingState = 0;
    private static final int RUN_STATE_RUNNING = 1;

	public RiseNumberTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RiseNumberTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTextColor(context.getResources().getColor(R.color.yellow));
		setTextSize(40);
	}

	/**
	 * Counts decimal digits by finding the first threshold the value does not exceed. For 1234 the
	 * loop passes 9, 99 and 999 but stops at 9999, so it returns 4. Integer.MAX_VALUE ends the
	 * table, so the loop stops by index 9 and the largest result is 10. Zero and negative inputs
	 * return 1.
	 */
	static int getDigitCount(int input) {
        int count = 0;
        while (input > thresholds[count]) {
            count++;
        }
        return count + 1;
    }

    static final int[] thresholds = {9, 99, 999, 9999, 99999, 999999, 9999999, 99999999, 999999999, Integer.MAX_VALUE};

    /**
     * 设置动画时长
     * 
     * @param duration
     *            动画时长(ms毫秒)
     */
    public void setDuration(long duration){
    	this.duration = duration;
    }

    /**
     * 设置值得大小
     * 
     * @param target
     *            要改变到多大
     */
    public void setValue(String target){
        float t = Float.parseFloat(target);
        targetValue = t;
        // setValue always switches to the integer animation, so the float path runs only when
        // setValue has never been called.
        animationMode = ANIM_PLAIN;
        if (t > 1000) {
            // Large targets start just below the target. For 1234.5 there are 4 digits, the offset
            // is 10^2 = 100 and the start is 1134.5. For 500 the start is half, 250.
            startValue = t - (float) Math.pow(10, getDigitCount((int)t) - 2);
        } else {
            startValue = t / 2;
        }
    }
    
    /**
     * 动画是否已经执行
     */
    public boolean isRunning(){
        return playingState == RUN_STATE_RUNNING;
    }

    /**
     * 开始执行动画
     */
    public void start(){
        // A second start while playingState is RUNNING does nothing.
        if (!isRunning()) {
            playingState = RUN_STATE_RUNNING;
            switch (animationMode) {
            case ANIM_PLAIN:
            		startIntAnimation(); break;
            default:
            		startFloatAnimation();
            }
        }
    }

    private void startFloatAnimation(){
        ValueAnimator va = ValueAnimator.ofFloat(startValue, targetValue);
        va.setDuration(duration);
        va.addUpdateListener(new FormatUpdateListener(this));
        va.start();
    }


    private void startIntAnimation(){
        ValueAnimator va = ValueAnimator.ofInt((int)startValue, (int) targetValue);
        va.setDuration(duration);
        va.addUpdateListener(new PlainUpdateListener (this));
        va.start();
    }
}
