/*
 * Public String fields for one guard record, including the guarded user's uid and name and an
 * expiry time.
 */
package com.ixravel.syrifen.entity;

public class MyGuard {

	public String id;
	public String level;
	public String guardName;
	public String avatar;
	public String beGuardedUid;
	public String beGuardedName;
	public String expireTime;
	public String description;
	public String carId;
}
