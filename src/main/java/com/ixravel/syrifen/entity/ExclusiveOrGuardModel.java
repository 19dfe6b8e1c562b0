package com.ixravel.syrifen.entity;

/**
 * A privilege a VIP or guard grade brings: name, description and icon (fastjson: setters).
 */
public class ExclusiveOrGuardModel {
	private String name;
	private String desc;
	private String img;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
