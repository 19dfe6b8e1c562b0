package com.ixravel.syrifen.chat;

import com.ixravel.syrifen.event.EventDispatcher;
import com.ixravel.syrifen.event.EventListener;

/**
 * Panel module that both dispatches to its own listeners and receives events. ChatManager calls
 * start and stop.
 */
public abstract class ChatModule  extends EventDispatcher implements EventListener{
	public abstract void start();
	public abstract void stop();

}
