/*
 * Callback interface that a publisher calls, passing itself and an optional payload.
 */
package com.ixravel.syrifen.interfaces;

/**
 * 事件监听
 * 
 * 
 */
public interface EventListener {
    void onReceiveEvent(EventPublisher sourcePublisher, Object data);
}
