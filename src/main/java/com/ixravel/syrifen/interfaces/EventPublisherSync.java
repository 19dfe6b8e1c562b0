/*
 * Publisher whose add, remove and every publish method synchronize on the instance, so a publish
 * never iterates while another thread changes the listener set. Listeners are called while the
 * lock is held. publishEventDataByName sends a Bundle to a single listener chosen by its class
 * name.
 */
package com.ixravel.syrifen.interfaces;

import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

/**
 * 
 * 一个线程同步的事件发布类
 * 将需要监听的类，注册到监听列表中，当要分发的事件出来后，会调用监听者的onReceiveEvent 回调方法。
 */
public class EventPublisherSync implements EventPublisher {
    /**
     * Iteration order of this HashSet is unspecified, so listeners are not called in the order
     * they were added.
     */
    protected Set<EventListener> mListeners = new HashSet<EventListener>();

    @Override
    public synchronized void add(EventListener listener) {
        mListeners.add(listener);
    }

    @Override
    public synchronized boolean remove(EventListener listener) {
        return mListeners.remove(listener);
    }

    @Override
    public synchronized void publishEvent() {
        for (EventListener listenter : mListeners) {
            listenter.onReceiveEvent(this, null);
        }
    }

    @Override
    public synchronized <T> void publishEventData(  T data) {
        for (EventListener listenner : mListeners) {
            listenner.onReceiveEvent(this, data);
        }
    }
    
    /**
     * The name is compared with getClass().getName(), the fully qualified class name. Only the
     * first match in set order gets the Bundle, because of the break, and if no listener matches
     * nothing is sent.
     */
    public synchronized void publishEventDataByName(String lisennerName, Bundle data) {
        for (EventListener listenner : mListeners) {
            if (listenner.getClass().getName().equals(lisennerName)) {
                listenner.onReceiveEvent(this, data);
                break;
            }
        }
    }
}
