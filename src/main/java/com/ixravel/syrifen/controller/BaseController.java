/*
 * Base for controllers that drive an Activity they hold only weakly, so the controller does not
 * keep the screen alive. setActivity must run before any other call: it stores the reference and
 * immediately calls the subclass's initView.
 */
package com.ixravel.syrifen.controller;

import android.app.Activity;

import com.ixravel.syrifen.event.EventListener;

import java.lang.ref.WeakReference;

public abstract class BaseController<T extends Activity> implements EventListener {

	public WeakReference<T> activity;

	public T getActivity() {
		// Yields null once the activity has been collected or releaseResouce has run, and callers
		// dereference the result directly.
		return activity.get() == null ? null : activity.get();
	}

	public void setActivity(T activity) {
		this.activity = new WeakReference<T>(activity);
		initView();
	}

	public void releaseResouce() {
		activity.clear();
	}

	public abstract void initView();
}
