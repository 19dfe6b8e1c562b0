/*
 * Process-wide static store for login and session state, server-supplied settings, robot and tip
 * chat text, gift lists, screen size and shared image-loading options, read and written directly
 * by the rest of the app. Besides plain fields, it offers login and session checks, a cycling tip
 * supplier, and a registry that keeps one LiveActivity at a time and releases the previous one
 * when another is set.
 */
package com.ixravel.syrifen.db;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ixravel.syrifen.activities.LiveActivity;
import com.ixravel.syrifen.entity.ChatInfo;
import com.ixravel.syrifen.entity.GiftConfig;
import com.ixravel.syrifen.entity.RegeditGift;
import com.ixravel.syrifen.entity.RicherConfig;
import com.ixravel.syrifen.entity.SayInterval;
import com.ixravel.syrifen.entity.UserModel;

import java.util.ArrayList;
import java.util.List;

public class AppData {

	private static LiveActivity liveAct;
	public static RicherConfig richerConfig;

	public static boolean thirdLogin = true;// 三方登录

	public static String isRec;

	/**
	 * 是否登录过
	 */
	public static boolean isLogined() {
		// The null check must come first so that an unset uid returns false instead of throwing;
		// an empty uid also counts as logged out.
		return uid != null && !uid.equals("");
	}

	/**
	 * 游戏登陆验证
	 */
	public static String uid;

	/**
	 * session校验
	 */
	public static String sessionID;

	/**
	 * 是否向系统申请IP的超时时间
	 */
	public static int FetchIPTimeout;

	/**
	 * 成功申请IP后 后面播放速度超时时间
	 */
	public static int PlayMediaTimeout;

	public static List<String> tips = new ArrayList<String>();
	public static String[] robotNames = new String[] {};
	public static List<String> robotChats = new ArrayList<String>();
	public static int robotIncrementDelay;
	public static List<String> listRobotChats;// 1狼人人杀 机器人聊天
	public static int robotChatDelay;// 2狼人 机器人聊天

	/** 是否需要登录 */
	public static int isNeedLogin;

	/**
	 * 免费金币送的时间 分钟
	 */
	public static int coinTime;
	/**
	 * 金喇叭免费次数
	 */
	public static int goldHorn;
	/**
	 * 银喇叭一分钟的免费次数
	 */
	public static int siliverHorn;
	/**
	 * 购买赠送台铃 倒计时（分）
	 */
	public static int LiveRankTime;

	/**
	 * 免费豆子
	 */
	public static int freeBean;

	public static int screenHeight;
	public static int screenWidth;

	/**
	 * 是否需要刷新上次登录渠道
	 */
	public static boolean refreshLogged;

	/**
	 * The fragment starts with an ampersand, so it belongs after a URL that already has a query
	 * parameter; it reads the static sessionID even though this is an instance method.
	 */
	public String addSessinUrl() {
		return "&PHPSESSID=" + sessionID;
	}

	public static boolean isSessionIDExist() {
		return (sessionID != null && !sessionID.equals(""));
	}

	/**
	 * Shared loader settings: images are scaled exactly to the target view, cached in memory and
	 * on disk, and decoded as RGB_565, which takes 2 bytes per pixel instead of 4 for ARGB_8888.
	 */
	public static final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.considerExifParams(true)
			.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
			.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	public static List<GiftConfig> giftConfigs = new ArrayList<GiftConfig>();
	public static List<Integer> giftCounts = new ArrayList<Integer>();
	public static boolean isSigned = false, hasRegeditGift = false;
	public static List<RegeditGift> regeditGifts = new ArrayList<RegeditGift>();

	/**
	 * Index of the next tip that getRandomTip will return.
	 */
	private static int tipCount;
	public static UserModel userModel;

	//聊天时间间隔
	public static List<SayInterval> richerInterval;
	public static List<SayInterval> guardInterval;
	public static List<SayInterval> vipInterval;

	private static String wxPayCode;

	public static String getWxPayCode() {
		return wxPayCode;
	}

	public static void setWxPayCode(String wxPayCode) {
		AppData.wxPayCode = wxPayCode;
	}

	/**
	 * Despite the name, tips come back in order rather than at random, wrapping to the start;
	 * returns null when there are no tips. Example: with 3 tips and tipCount 3, the index resets
	 * to 0, tips[0] is returned and tipCount becomes 1. Checking the index before reading also
	 * covers a tips list that has shrunk since the last call.
	 */
	public static ChatInfo getRandomTip() {
		ChatInfo info = new ChatInfo();
		info.setType("tips");
		if (tips.size() == 0)
			info = null;
		else {
			if (tipCount >= tips.size()) {
				tipCount = 0;
			}
			info.setChatdata(tips.get(tipCount));
			tipCount++;
		}
		return info;
	}

	/**
	 * The previous activity always has its video released, but it is finished only when a
	 * different instance is passed. Re-registering the same activity therefore releases its video
	 * but keeps it open, and passing null releases and clears the slot.
	 */
	public static void setLiveActivity(LiveActivity la) {
		if (liveAct != null) {
			liveAct.releaseVideo();
			if (liveAct != la) {
				liveAct.finish();
			}
			liveAct = null;
		}
		liveAct = la;
	}
}
