/*
 * Groups a banner URL with a list of MallVipModel entries and a list of ExclusiveOrGuardModel
 * entries. Setters store the given list references and getters return them directly, so changes
 * made through either reference are shared.
 */
package com.ixravel.syrifen.entity;

import java.util.List;

public class MallVipCardModel {

	private String bannerUrl;

	public String getBannerUrl() {
		return bannerUrl;
	}

	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}

	/**
	 * Both lists stay null until a setter is called.
	 */
	private List<MallVipModel> configList; // vip配置列表
	private List<ExclusiveOrGuardModel> rightList; // 权益说明列表

	public List<MallVipModel> getConfigList() {
		return configList;
	}

	public void setConfigList(List<MallVipModel> configList) {
		this.configList = configList;
	}

	public List<ExclusiveOrGuardModel> getRightList() {
		return rightList;
	}

	public void setRightList(List<ExclusiveOrGuardModel> rightList) {
		this.rightList = rightList;
	}

}
