/*
 * Thread that prepares a Looper and runs its message loop until quit.
 */
package com.ixravel.syrifen.tools;

import android.os.Looper;

class LooperThread extends Thread
{
	final LiveHost host;

	LooperThread(LiveHost host)
	{
		this.host = host;
	}

	@Override
	public void run()
	{
		Looper.prepare();
		Looper.loop();
	}
}
