/*
 * Base publisher that keeps listeners in a HashSet and calls each one's onReceiveEvent with itself
 * as source. publishEvent sends null, publishEventData sends the given object. Nothing here is
 * synchronized, and the key field is an extra tag that callers may set and read.
 */
package com.ixravel.syrifen.interfaces;

import java.util.HashSet;
import java.util.Set;

/**
 * 
 * 一个事件抽象类
 * 将需要监听的类，注册到监听列表中，当要分发的事件出来后，会调用监听者的onReceiveEvent 回调方法。
 */
public abstract class EventPublisherImp  implements EventPublisher {
    private Object key;

    /**
     * A HashSet ignores a listener added twice, so it is called once per publish, and the order in
     * which listeners are called is unspecified.
     */
    protected Set<EventListener> mListeners = new HashSet<EventListener>();

    @Override
    public void add(EventListener listener) {
        mListeners.add(listener);
    }

    @Override
    public boolean remove(EventListener listener) {
        return mListeners.remove(listener);
    }

    public void removeAll() {
        mListeners.clear();
    }

    /**
     * Listeners must accept a null payload, because this form never carries data.
     */
    @Override
    public void publishEvent() {
        for (EventListener listenter : mListeners) {
            listenter.onReceiveEvent(this, null);
        }
    }

    @Override
    public void publishEventData( Object data) {
        for (EventListener listenner : mListeners) {
            listenner.onReceiveEvent(this, data);
        }
    }

    public Object getKey() {
        return key;
    }

    public void setKey( Object key) {
        this.key = key;
    }
}
