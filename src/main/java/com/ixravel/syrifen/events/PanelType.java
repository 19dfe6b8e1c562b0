/*
 * Kinds of panel: user panels, the more menu and stream playback.
 */
package com.ixravel.syrifen.events;

public enum PanelType {
	USERINFO, CHAT, GIFT, AUDIENCE, // 用户面板
	MORE, // 更多
	PULLSTREAMVIDEO, // 页面处理离开，结束推拉流播放
	PUSHSTREAMVIDEO,
}
