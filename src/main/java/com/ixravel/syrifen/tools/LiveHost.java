package com.ixravel.syrifen.tools;

import android.content.Context;

/**
 * Holds the application context and a background thread with a Looper, started once from
 * MyApplication.
 */
public class LiveHost {
	private static LiveHost instance;

	Context context;
	LooperThread looperThread;

	private LiveHost() {
	}

	public static synchronized LiveHost getInstance() {
		if (instance == null) {
			instance = new LiveHost();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
		if (looperThread == null) {
			looperThread = new LooperThread(this);
			looperThread.setDaemon(true);
			looperThread.start();
		}
	}
}
