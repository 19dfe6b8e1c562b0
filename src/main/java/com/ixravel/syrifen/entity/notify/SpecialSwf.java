package com.ixravel.syrifen.entity.notify;

/**
 * Payload of the specialSwf notify: the name of the special animation to play.
 */
public class SpecialSwf {
	private String configName;

	public String getConfigName() {
		return configName;
	}
}
