/*
 * Callback that receives an event together with the EventSource that sent it.
 */
package com.ixravel.syrifen.event;

public interface EventListener
{
	void onReceiveEvent(EventSource es, Object event);
}
