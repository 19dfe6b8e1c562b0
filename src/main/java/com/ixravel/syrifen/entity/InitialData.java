/*
 * Public-field holder for startup data: a session id, a set of URL strings and an int isNeedLogin
 * flag, with no methods.
 */
package com.ixravel.syrifen.entity;

/**
 * app初始化数据实体类
 *
 */
public class InitialData {

	public String sessionId;
	public String appItemUrl;
	public String appSmallItemUrl;
	public String appOtherUrl;
	public String appGiftUrl;
	public String appBigGiftUrl;
	public String appCarUrl;
	public String appSmallCarUrl;
	public String appGiftConfigUrl;
	public String appRightsConfigUrl;
	public String appGoodsUrl;
	public String carEffectsUrl;
	public int isNeedLogin;
	
}
