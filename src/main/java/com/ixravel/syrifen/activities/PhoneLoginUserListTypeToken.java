/*
 * TypeToken subclass giving Gson the runtime type List<ServerInfo> for the login reply; the
 * handler field is only stored.
 */
package com.ixravel.syrifen.activities;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class PhoneLoginUserListTypeToken extends TypeToken<List<ServerInfo>> {
	final PhoneLoginResponseHandler handler;
	
	PhoneLoginUserListTypeToken(PhoneLoginResponseHandler handler) {
		this.handler = handler;
	}
}
