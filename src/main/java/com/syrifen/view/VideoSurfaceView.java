/*
 * Sizes a SurfaceView so that video fills the space offered by the parent while keeping the
 * video's aspect ratio. When the two ratios differ, one side grows past the offered size. Until
 * setVideoSize supplies positive dimensions, getDefaultSize decides the size.
 */
package com.syrifen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

//设置视频画面的大小
public class VideoSurfaceView extends SurfaceView {
	 private int videoWidth; 
	 private int videoHeight;
	public VideoSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public VideoSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoSurfaceView(Context context) {
		super(context);
	}
	
	//根据视频的宽高比计算画面的宽度和高度
	private void computeSize(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        // Example: video 1920x1080 (rate 1.78) offered 1080x1920 (0.5625): the video is wider, so
        // width becomes 1920*1.78 ≈ 3413 and height stays 1920; with a wider offer the height
        // grows instead.
        if (videoWidth > 0 && videoHeight > 0 ) {
           width = MeasureSpec.getSize(widthMeasureSpec);
           height = MeasureSpec.getSize(heightMeasureSpec);
           float rate0 = (float)videoWidth / (float)videoHeight;  
           float rateScreen = (float)width/(float)height;  
           if(rate0 >rateScreen){
               width = (int)(height*rate0);
           }else{
               height = (int)(width/rate0);
           }
        }
        measuredWidth = width;
        measuredHeight = height;
	}
	
	private int measuredWidth;
    private int measuredHeight;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //计算画面的宽度和高度
        computeSize(widthMeasureSpec, heightMeasureSpec);
        //设置SurfaceView的宽度和高度 
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
	
	/**
	 * No layout is requested here, so the new ratio applies at the next measure pass.
	 */
	public void setVideoSize(int width, int height){
        videoWidth = width;
        videoHeight = height;
	}
}
