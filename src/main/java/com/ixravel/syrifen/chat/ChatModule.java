package com.ixravel.syrifen.chat;

import android.os.Bundle;

import com.ixravel.syrifen.event.EventDispatcher;
import com.ixravel.syrifen.event.EventListener;

/**
 * Panel module that both dispatches to its own listeners and receives events. ChatManager calls
 * start and stop.
 */
public abstract class ChatModule  extends EventDispatcher implements EventListener{
	public abstract void start();
	public abstract void stop();

	/** The panel's controller receives what this module dispatches. */
	public void setController(EventListener controller) {
		addListener(controller);
	}

	/** Hands a request (e.g. KEY_SILIAO: whisper to a user) on to the panel's controller. */
	public void show(Bundle bundle) {
		dispatch(bundle);
	}

	/** Hands the anchor uid whose stream is to be played on to the controller. */
	public void loadStream(String uid) {
		dispatch(uid);
	}
}
