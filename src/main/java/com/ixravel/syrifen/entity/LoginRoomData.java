package com.ixravel.syrifen.entity;

/**
 * The chat server login ("data" of logintonodejs): where to connect and the token and ids the
 * connector login sends.
 */
public class LoginRoomData {
	private String host;
	private String port;
	private String token;
	private String accountid;
	private String httpServerId;

	public String getHost() {
		return host;
	}

	public String getPort() {
		return port;
	}

	public String getToken() {
		return token;
	}

	public String getAccountid() {
		return accountid;
	}

	public String getHttpServerId() {
		return httpServerId;
	}
}
