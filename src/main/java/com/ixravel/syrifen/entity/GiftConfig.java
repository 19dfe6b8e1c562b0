/*
 * Public-field record pairing a config name and count with two image strings.
 */
package com.ixravel.syrifen.entity;

public class GiftConfig {
	public String configName;
	public int count;
	public String image;
	public String image_p;
}
