/*
 * Target of Gson decoding for one entry of the banner list reply.
 */
package com.ixravel.syrifen.activities;

class BannerItem {
	public String imageUrl;
	public String linkUrl;
}
