/*
 * Plain holder that Gson fills from each element of the login reply's data array; url is the value
 * passed to loginByUid.
 */
package com.ixravel.syrifen.activities;

public class ServerInfo {
	public String url;
	public String name;
	public String address;
	public int sort;	
}
