/*
 * LinearLayout that, before each measure pass, tells a MeasureListener whether the height it last
 * measured exceeds the height size the parent now offers.
 */
package com.syrifen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MyLayout extends LinearLayout {

	public MyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private MeasureListener measureListener;
	

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		//系统处理onMeasure,一次可以获得该视图的父视图对它施加的尺寸上的限制
		if (measureListener != null) {
			int heightSize = MeasureSpec.getSize(heightMeasureSpec);
			//getMeasuredHeight()获得上一次测量的尺寸
			if (getMeasuredHeight() > heightSize) {
				measureListener.onHeightExceeded();
			} else {
				measureListener.onHeightFits();
			}
		}
		// The comparison above uses the previous result, because the new size is only set by this
		// call.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
