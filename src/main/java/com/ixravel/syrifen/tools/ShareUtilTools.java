/*
 * Builds a one-key share of a host's room page. It forms a link from the host's userId with
 * tracking parameters and adds the viewer's uid when logged in. It then fills title, text, image
 * and site on OnekeyShare and shows it.
 */
package com.ixravel.syrifen.tools;

import android.content.Context;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.ixravel.syrifen.db.AppData;
import com.ixravel.syrifen.entity.RoomHoster;

/**
 * 分享工具
 */
public class ShareUtilTools {
	/**
	 * 分享到其他平台
	 *
	 * @param silent
	 *            是否直接分享
	 * @param platform
	 *            一键分享平台
	 * @param utm_medium
	 *            来源(app场景)
	 * @param roomHoster
	 *            主播信息
	 * @param poster
	 *            分享图片地址
	 * @param context
	 */
	public static void showShare(boolean silent, String platform,String utm_medium,
								 RoomHoster roomHoster,String poster,Context context) {
		// A new OnekeyShare per call, so settings never carry over between shares.
		OnekeyShare oks = new OnekeyShare();

 		String surl = "http://www.starshow.example/"+roomHoster.userId;
		String params = "utm_source=appshare&utm_medium="+utm_medium+"&utm_campaign=social";
		// Logged-in example: uid 7 and medium room give
		// .../userId?fromuid=7&utm_source=appshare&utm_medium=room&utm_campaign=social.
		if(AppData.isLogined()){
			surl = surl+"?fromuid="+AppData.uid+"&"+params;
		}else{
			surl = surl+"?"+params;
		}
		oks.setTitle("StarShow#视频直播秀#");
		oks.setTitleUrl(surl);
		final String customText = "哇！【"+roomHoster.name+"】已入驻StarShow的#视频直播秀#，众多网络红人都在这里【#StarShow#大型直播互动平台】 @starshow "+surl;
		oks.setText(customText);
		oks.setImageUrl(LiveHelper.getFullUrl(poster));
		oks.setUrl(surl);
		oks.setSite("星秀直播");
		oks.setSiteUrl(surl);
		oks.setVenueName("星秀直播");
		// 是否直接分享（true则直接分享）
		oks.setSilent(silent);
        oks.setShareFromQQAuthSupport(false);
		oks.setTheme(OnekeyShareTheme.SKYBLUE);
		// 指定分享平台，和slient一起使用可以直接分享
		if (platform != null) {
			oks.setPlatform(platform);
		}
		// 编辑页面显示为Dialog模式
		oks.setDialogMode();

		// 在自动授权时可以禁用SSO方式
		oks.disableSSOWhenAuthorize();
		// Call last: the setters above configure this instance, which show then presents in
		// context.
		oks.show(context);
	}
}
