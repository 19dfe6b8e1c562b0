package com.ixravel.syrifen.entity.notify;

/**
 * Payload for the guard key. It carries only the user record.
 */
public class Guard {

	private UserdataBean userdata;

	public UserdataBean getUserdata() {
		return userdata;
	}

	public void setUserdata(UserdataBean userdata) {
		this.userdata = userdata;
	}

}
