/*
 * Builds and shows a ShareSDK one-key share dialog for a host's room. Both methods compose the
 * same link, title, text and image, and the second one also registers a result callback. The link
 * is the site path plus the host's user id, with a fromuid parameter when a viewer id is known,
 * followed by utm tags that carry the given medium.
 */
package com.ixravel.syrifen.tools;

import android.content.Context;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.RoomHoster;

public class ShareHelper
{
	/**
	 * 通过ShareSDK分享到各平台
	 * @param silent 是否静默分享，true直接发送分享，false显示编辑页面
	 * @param paltformType 发送到的平台，null为全平台
	 * @param utm utm_medium的值
	 * @param lastHoster 房间主播信息
	 * @param imagePath 分享图片的路径
	 * @param context 上下文
	 */
	public static void shareToPlatform(boolean silent, String paltformType, String utm, RoomHoster lastHoster, String imagePath, Context context)
	{
		OnekeyShare oks = new OnekeyShare();  

		// With viewer id 7 and utm value x, the query becomes
		// ?fromuid=7&utm_source=appshare&utm_medium=x&utm_campaign=social; without a viewer id,
		// the fromuid part is left out.
		String shareUrl = "http://www.starlive.example/" + lastHoster.userId;
		if (LiveRoomState.hasUserId())
			shareUrl += "?fromuid=" + LiveRoomState.userId + "&utm_source=appshare&utm_medium=" + utm + "&utm_campaign=social";
		else
			shareUrl += "?utm_source=appshare&utm_medium=" + utm + "&utm_campaign=social";
		oks.setTitle("情若久长，也争朝暮——【" + lastHoster.name + "】正在直播，坐等围观");

		oks.setTitleUrl(shareUrl);  

		String text = "哇！【" + lastHoster.name + "】已入驻StarLive的#视频直播秀#，众多网络红人都在这里【#StarLive#大型直播互动平台】 @starlive " + shareUrl;
		// 新浪微博使用标题文案
		if ("SinaWeibo".equals(paltformType))
		{
			text = "情若久长，也争朝暮——【" + lastHoster.name + "】正在直播，坐等围观";
		}
		oks.setText(text);  

		oks.setImageUrl(LiveHelper.getFullUrl(imagePath));  

		oks.setUrl(shareUrl);

		oks.setSite("星光直播");  

		oks.setSiteUrl(shareUrl);  
		oks.setVenueName("星光直播");

		oks.setSilent(silent);
		oks.setShareFromQQAuthSupport(false);
		oks.setTheme(OnekeyShareTheme.SKYBLUE);
		// 设置平台  
		if (paltformType != null) {  
			oks.setPlatform(paltformType);  
		}  
		oks.setDialogMode();
		oks.disableSSOWhenAuthorize();//不用单点登陆

		// 启动分享  
		oks.show(context);
	}
	
	/**
	 * Follows the same steps as shareToPlatform and adds the callback, which receives the share
	 * results, so any change to the link or wording has to be made in both methods.
	 */
	public static void shareToPlatformWithCallback(boolean silent, String paltformType, String utm, RoomHoster lastHoster, String imagePath, Context context, PlatformActionListener callback)
	{
		OnekeyShare oks = new OnekeyShare();  

		String shareUrl = "http://www.starlive.example/" + lastHoster.userId;
		if (LiveRoomState.hasUserId())
			shareUrl += "?fromuid=" + LiveRoomState.userId + "&utm_source=appshare&utm_medium=" + utm + "&utm_campaign=social";
		else
			shareUrl += "?utm_source=appshare&utm_medium=" + utm + "&utm_campaign=social";
		oks.setTitle("情若久长，也争朝暮——【" + lastHoster.name + "】正在直播，坐等围观");

		oks.setTitleUrl(shareUrl);  

		String text = "哇！【" + lastHoster.name + "】已入驻StarLive的#视频直播秀#，众多网络红人都在这里【#StarLive#大型直播互动平台】 @starlive " + shareUrl;
		// 新浪微博使用标题文案
		if ("SinaWeibo".equals(paltformType))
		{
			text = "情若久长，也争朝暮——【" + lastHoster.name + "】正在直播，坐等围观";
		}
		oks.setText(text);  

		oks.setImageUrl(LiveHelper.getFullUrl(imagePath));  

		oks.setUrl(shareUrl);

		oks.setSite("星光直播");  

		oks.setSiteUrl(shareUrl);  
		oks.setVenueName("星光直播");

		oks.setSilent(silent);
		oks.setShareFromQQAuthSupport(false);
		oks.setTheme(OnekeyShareTheme.SKYBLUE);
		oks.setCallback(callback);
		
		// 设置平台  
		if (paltformType != null) {  
			oks.setPlatform(paltformType);  
		}  
		oks.setDialogMode();
		oks.disableSSOWhenAuthorize();//不用单点登陆

		// 启动分享  
		oks.show(context);
	}
}
