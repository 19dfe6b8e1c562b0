package com.ixravel.syrifen.entity;

/**
 * An answer whose data is text (the uploaded image path of a cover or poster).
 */
public class StringResponse extends BaseEntity {
	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
