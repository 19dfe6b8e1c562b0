/*
 * Gson target for the familyInfo object. Each field, createTime included, is read as a string.
 */
package com.ixravel.syrifen.activities;

class FamilyInfo
{
	public String name;
	public String avatar;
	public String createTime;
	public String description;

	FamilyInfo()
	{
		super();
	}
}
