/*
 * Holds one VIP entry's level, image, name, name color object, expiry, rights list and buy config
 * in package-private fields with public accessors.
 */
package com.ixravel.syrifen.entity;

import java.util.List;

public class MyPropVipModel {
	/**
	 * level and buyConfig are Strings even though their comments describe numeric codes, so
	 * compare them as text.
	 */
	String level;//vip等级，【1-正常vip   2-季度vip 》
	String bigImg;//铠甲图片
	String vipName;//名称
	MyPropVipButtonModel wordColor;//名称颜色
	String expireTime;//到期时间，有效期限n天，

	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getBigImg() {
		return bigImg;
	}
	public void setBigImg(String bigImg) {
		this.bigImg = bigImg;
	}
	public String getVipName() {
		return vipName;
	}
	public void setVipName(String vipName) {
		this.vipName = vipName;
	}
	public MyPropVipButtonModel getWordColor() {
		return wordColor;
	}
	public void setWordColor(MyPropVipButtonModel wordColor) {
		this.wordColor = wordColor;
	}
	public List<ExclusiveOrGuardModel> getRightConfig() {
		return rightConfig;
	}
	public void setRightConfig(List<ExclusiveOrGuardModel> rightConfig) {
		this.rightConfig = rightConfig;
	}
	public String getExpireTime() {
		return expireTime;
	}
	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}
	public String getBuyConfig() {
		return buyConfig;
	}
	public void setBuyConfig(String buyConfig) {
		this.buyConfig = buyConfig;
	}
	/**
	 * These fields are declared after the accessors that use them; Java allows this because field
	 * order does not matter to methods.
	 */
	List<ExclusiveOrGuardModel> rightConfig;//权益列表
	String buyConfig;//购买配置（1:月、2季度、3年）
}
