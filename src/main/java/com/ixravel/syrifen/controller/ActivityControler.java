/*
 * Base controller that keeps its activity behind a weak reference and runs the subclass's initView
 * right after each activity is attached.
 */
package com.ixravel.syrifen.controller;

import android.app.Activity;

import com.ixravel.syrifen.interfaces.EventListener;

import java.lang.ref.WeakReference;

/**
 * Activity的控制器
 */
public abstract class ActivityControler<T extends Activity> implements
		EventListener {

	public WeakReference<T> activity;

	public void setActivity(T activity) {
		this.activity = new WeakReference<T>(activity);
		initView();
	}

	public T getActivity() {
		// Returns null once the activity has been collected.
		return activity.get() == null ? null : activity.get();
	}

	// 释放资源 
	public void releaseResouce() {

	} 
	
	public abstract void initView();

}
