package com.ixravel.syrifen.entity;

/**
 * A VIP or guard offer of the mall (fastjson: setters): its level, name, image, the price table
 * (buyConfigs, JSON text) and the buy button's word and colours.
 */
public class MallVipModel {
	private String level;
	private String name;
	private String img;
	private String buyConfigs;
	private MyPropVipButtonModel wordAndColor;

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getBuyConfigs() {
		return buyConfigs;
	}

	public void setBuyConfigs(String buyConfigs) {
		this.buyConfigs = buyConfigs;
	}

	public MyPropVipButtonModel getWordAndColor() {
		return wordAndColor;
	}

	public void setWordAndColor(MyPropVipButtonModel wordAndColor) {
		this.wordAndColor = wordAndColor;
	}
}
