package com.ixravel.syrifen.entity;

/**
 * The common envelope of an API answer ({"code":0,"info":...,"data":...}); subclasses add data.
 * The request succeeded when code is 0.
 */
public class BaseEntity {
	private int code;
	private String info;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public boolean issucces() {
		return code == 0;
	}
}
