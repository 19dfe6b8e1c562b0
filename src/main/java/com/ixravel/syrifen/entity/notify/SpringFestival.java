package com.ixravel.syrifen.entity.notify;

/**
 * Payload of the springFestival notify: progress count out of limit.
 */
public class SpringFestival {
	private int count;
	private int limit;

	public int getCount() {
		return count;
	}

	public int getLimit() {
		return limit;
	}
}
