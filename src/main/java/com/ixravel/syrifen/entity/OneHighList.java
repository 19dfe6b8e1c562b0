package com.ixravel.syrifen.entity;

import java.util.List;

/**
 * The one-yuan treasure list answer: data holds the running treasures.
 */
public class OneHighList {
	private List<OneHighBean> data;

	public List<OneHighBean> getData() {
		return data;
	}
}
