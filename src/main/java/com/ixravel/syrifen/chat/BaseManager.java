package com.ixravel.syrifen.chat;

import com.ixravel.syrifen.event.EventDispatcher;
import com.ixravel.syrifen.event.EventListener;
import com.ixravel.syrifen.events.PanelType;

/**
 * Base of the room managers (LiveRoomManager for the audience, ChatManager for the anchor): it owns
 * the panel modules, forwards events to them and is started and stopped with the room screen.
 */
public abstract class BaseManager extends EventDispatcher implements EventListener {

	public abstract ChatModule getModule(PanelType panelType);

	public abstract void start();

	public abstract void stop();

	public ChatModule getManager(PanelType panelType) {
		return getModule(panelType);
	}

	public ChatModule getController(PanelType panelType) {
		return getModule(panelType);
	}
}
