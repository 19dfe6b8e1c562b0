package com.ixravel.syrifen.entity.notify;

/**
 * One entry of the sysAnnouncement notify (its data is a list of these).
 */
public class SysAnnouncement {
	private String content;

	public String getContent() {
		return content;
	}
}
