/*
 * Wraps the UserdataBean of the user named in a VIP purchase notice.
 */
package com.ixravel.syrifen.entity.notify;

public class Buyvip {

	private UserdataBean userdata;

	public UserdataBean getUserdata() {
		return userdata;
	}

	public void setUserdata(UserdataBean userdata) {
		this.userdata = userdata;
	}

}
