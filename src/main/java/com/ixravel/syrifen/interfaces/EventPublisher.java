/*
 * Contract for an object that keeps registered listeners and pushes events, with or without a data
 * value, to each of them.
 */
package com.ixravel.syrifen.interfaces;

/**
 * 一个事件抽象类
 * 将需要监听的类，注册到监听列表中，当要分发的事件出来后，会调用监听者的onReceiveEvent 回调方法。
 *
 */
public interface EventPublisher {
   
    void add(EventListener listenner);

    boolean remove(EventListener listener);

    void publishEvent();

    <T> void publishEventData(T data);
    
}
