/*
 * Passes each dispatched event to every registered listener, naming itself as the source. All
 * three methods lock the dispatcher, and the HashSet drops duplicate listeners and leaves the call
 * order unspecified.
 */
package com.ixravel.syrifen.event;

import java.util.HashSet;
import java.util.Set;

public class EventDispatcher implements EventSource
{
	protected Set<EventListener> listeners = new HashSet<EventListener>();

	public synchronized void addListener(EventListener listener)
	{
		listeners.add(listener);
	}

	public synchronized <T> void dispatch(T event)
	{
		for (EventListener listener : listeners)
		{
			listener.onReceiveEvent(this, event);
		}
	}

	public synchronized boolean removeListener(EventListener listener)
	{
		return listeners.remove(listener);
	}
}
