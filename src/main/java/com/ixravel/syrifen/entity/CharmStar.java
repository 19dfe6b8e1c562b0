package com.ixravel.syrifen.entity;

/**
 * The charm star a chat message carries (roomChat chatdata.charmStar); configName names its image.
 */
public class CharmStar {
	private String configName;

	public void setConfigName(String configName) {
		this.configName = configName;
	}
}
