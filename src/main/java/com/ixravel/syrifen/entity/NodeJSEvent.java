package com.ixravel.syrifen.entity;

import com.ixravel.syrifen.events.SocketEvent;

/**
 * What the chat socket bridge (NodeJSManage) hands to the room managers and modules: which socket
 * event happened and its payload (a status Integer, a ChatListDataBean, a Notify, a text...).
 */
public class NodeJSEvent<T> {
	private final SocketEvent type;
	private final T data;

	public NodeJSEvent(SocketEvent type, T data) {
		this.type = type;
		this.data = data;
	}

	public SocketEvent getType() {
		return type;
	}

	public T getData() {
		return data;
	}
}
