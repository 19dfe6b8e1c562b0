/*
 * Marker interface with no methods, used as the sender type in EventListener callbacks.
 */
package com.ixravel.syrifen.event;

public interface EventSource
{
}
