/*
 * Static helpers for a live-streaming client, shared by its activities and callbacks. Badge, guard
 * and VIP icons are looked up by drawable name through getDrawableResId, which returns 0 when a
 * name is missing; text and group badges are drawn from an inflated layout into bitmaps that are
 * cached for reuse. Network helpers build RequestParams, add the session id from
 * LiveRoomState.streamName to the URL and hand a response handler to HttpUtils.
 * loadConfigFromPrefs copies stored settings into static fields of LiveRoomState and ApiUrls, and
 * getWordLimit reads the say-interval lists it assigns, so it must run first. The remaining
 * helpers keep a local log file and cover formatting, validation, device and process queries, and
 * MD5.
 */
package com.ixravel.syrifen.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.LiveActivity;
import com.ixravel.syrifen.activities.MyApplication;
import com.ixravel.syrifen.activities.PhoneAudienceRoomActivity;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.ChatInfo;
import com.ixravel.syrifen.entity.ChatUser;
import com.ixravel.syrifen.entity.Group;
import com.ixravel.syrifen.entity.RicherConfig;
import com.ixravel.syrifen.entity.Robot;
import com.ixravel.syrifen.entity.TaskReward;
import com.ixravel.syrifen.service.SessionService;
import com.syrifen.view.LoadingDialog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 直播相关工具方法
 */
@SuppressLint("NewApi")
public class LiveHelper {
	
	/**
	 * The password dialog created by showInputDialog; each call replaces it, and it is
	 * package-visible so classes beside this one can reach it.
	 */
	static Dialog currentDialog;
	/**
	 * Created on the first startSessionService call and reused for every later call.
	 */
	private static Intent serviceIntent;
	/**
	 * Shared Universal Image Loader options: one default drawable for empty URIs, failed loads and
	 * loading, memory and disk caching, and RGB_565, which takes 2 bytes per pixel instead of 4.
	 */
	public static DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.xhb_default)
			.showImageOnFail(R.drawable.xhb_default)
			.showImageOnLoading(R.drawable.xhb_default)
			.considerExifParams(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();

	private static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Keyed by the badge text. Entries are never removed, so each distinct text keeps its bitmap
	 * for the life of the process.
	 */
	private static Map<String,Drawable> textDrawableCache = new HashMap<String,Drawable>();
	/**
	 * Keyed by shortName joined with isLeader, e.g. "ABC" and 1 give "ABC1", so leader and member
	 * badges for the same group are cached apart.
	 */
	private static Map<String,Drawable> groupDrawableCache = new HashMap<String,Drawable>();
	/**
	 * Set by enterRoom before it posts. No method in this class sets it back to false.
	 */
	static boolean isRequesting = false;

	/**
	 * nextInt(max) gives 0..max-1, which is folded into the span max-min+1 and shifted by min. For
	 * min=3, max=10 the span is 8; randInt 0..9 maps to 3..10, and 3 and 4 each come from two
	 * inputs (0 and 8, 1 and 9). max must be positive or nextInt throws.
	 */
	public static float randomBetween(int min, int max) {
		int randInt = new Random().nextInt(max);
		return randInt % (max - min + 1) + min;
	}

	/**
	 * Re-encodes as JPEG, dropping quality by 10 until the size is at most 100 KB by integer
	 * division. For example 300 KB at 100, 180 KB at 90 and 95 KB at 80 stops at 80. If quality
	 * passes 0 while still too large, compress throws IllegalArgumentException.
	 */
	private static Bitmap compressToSize(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		while (out.toByteArray().length/1024 > 100) {
			out.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		// Decoding the final bytes means the returned bitmap carries the artifacts of the last
		// quality level.
		InputStream in = new ByteArrayInputStream(out.toByteArray());
		return BitmapFactory.decodeStream(in, null, null);
	}

	/**
	 * VIP level wins over guard level, which wins over richer level. VIP and guard levels index
	 * their lists from 1 (level n reads element n-1), while richer level indexes from 0. A level
	 * beyond a list's size throws IndexOutOfBoundsException, as does any lookup when the list was
	 * loaded from the "[]" default.
	 */
	public static int getWordLimit(ChatUser user) {
		int limit = 0;
		if (user.getVipLevel() > 0) {
			limit = LiveRoomState.sayIntervalsSecondary.get(user.getVipLevel() - 1).words;
		}
		else {
			if (user.getGuardLevel() > 0 ) {
				limit = LiveRoomState.sayIntervalsTertiary.get(user.getGuardLevel() - 1).words;
				if (limit > 0) {
					return limit;
				}
			}
			else {
				limit = LiveRoomState.sayIntervalsPrimary.get(user.getRicherLevel()).words;
				if (limit > 0) {
					return limit;
				}
			}
			// Reached when a guard or richer entry has words of 0 or less, so negatives become 0.
			// The VIP branch returns its value as it is.
			limit = 0;
		}
		return limit;
	}

	/**
	 * Encodes once at quality 100, and re-encodes at 50 when that passes 1024 KB. It then reads
	 * only the bounds to pick inSampleSize, decodes at that size in RGB_565, and finally passes
	 * the result through compressToSize. Example: a 1920x1080 image gives 1920/480 = 4, so
	 * decoding yields about 480x270.
	 */
	public static Bitmap scaleBitmap(Bitmap source) {
		Bitmap result;
		ByteArrayOutputStream jpg = new ByteArrayOutputStream();
		source.compress(Bitmap.CompressFormat.JPEG, 100, jpg);
		int kb = jpg.toByteArray().length / 1024;
		if(kb > 1024) {
			jpg.reset();
			source.compress(Bitmap.CompressFormat.JPEG, 50, jpg);
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(jpg.toByteArray());
		BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
		// Bounds-only decoding fills outWidth and outHeight without allocating pixels. It consumes
		// the stream, which is why a new stream is built before the real decode.
		bmpFactoryOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(isBm, null, bmpFactoryOptions);
		bmpFactoryOptions.inJustDecodeBounds = false;
		int rate;
		int imageWidth = bmpFactoryOptions.outWidth;
		int imageHeigth = bmpFactoryOptions.outHeight;
		int widthRate = 0;
		int heightRate = 0;
		// Landscape images wider than 480 scale by width/480, and portrait images taller than 800
		// by height/800, both truncated. Square images and small images leave the rate at 0.
		if (imageWidth > imageHeigth && imageWidth > 480) {
			widthRate = (int) (bmpFactoryOptions.outWidth / 480F);
		} else if (imageWidth < imageHeigth && imageHeigth > 800) {
			widthRate = (int) (bmpFactoryOptions.outHeight / 800F);
		}
		// Both branches above store into widthRate, so the chosen rate is widthRate. The floor of
		// 1 below keeps inSampleSize at least 1 for small or square images.
		if (heightRate > widthRate) {
			rate = heightRate;
		} else {
			rate = widthRate;
		}
		if ( rate <= 0 ) {
			rate = 1;
		}
		bmpFactoryOptions.inSampleSize = rate;
		bmpFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		isBm = new ByteArrayInputStream(jpg.toByteArray());
		result = BitmapFactory.decodeStream(isBm, null, bmpFactoryOptions);
		result = compressToSize(result);
		return result;
	}

	/**
	 * Measures with UNSPECIFIED so the view takes its natural size, lays it out at that size and
	 * builds its drawing cache. This lets a view that was never attached to a window be rendered.
	 * The bitmap returned is the view's own drawing cache.
	 */
	public static Bitmap viewToBitmap(View source) {
		source.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
				0, View.MeasureSpec.UNSPECIFIED));
		source.layout(0, 0, source.getMeasuredWidth(), source.getMeasuredHeight());
		source.buildDrawingCache();
		Bitmap bitmap = source.getDrawingCache();
		return bitmap;
	}

	/**
	 * 公会图标
	 */
	public static Drawable getGroupBadge(final Context context, final Group groupInfo) {
		// Returns null when groupInfo is null. Otherwise a cached drawable is reused, or a new
		// badge is rendered: background gonghui2 when isLeader is 1, gonghui1 for any other value,
		// with the short name as text.
		Drawable result = null;
		if (groupInfo != null) {
			if (groupDrawableCache.containsKey(groupInfo.shortName + groupInfo.isLeader)) {
				result = groupDrawableCache.get(groupInfo.shortName + groupInfo.isLeader);
			}
			else {
				LayoutInflater inflater = LayoutInflater.from(context);
				final View groupView = inflater.inflate(R.layout.group_badge_layout, null);
				final TextView groupBadgeText = (TextView) groupView.findViewById(R.id.badge_text);
				
				if (groupInfo.isLeader == 1) {
					groupBadgeText.setBackgroundResource(R.drawable.gonghui2);
				}
				else {
					groupBadgeText.setBackgroundResource(R.drawable.gonghui1);
				}
				groupBadgeText.setText(groupInfo.shortName);
				
				result = new BitmapDrawable(context.getResources(), viewToBitmap(groupView));
				groupDrawableCache.put(groupInfo.shortName + groupInfo.isLeader, result);
			}
			// Image spans draw a drawable within its bounds, so they are set to the intrinsic
			// size. Cached drawables are shared instances, so every caller receives the same
			// object.
			result.setBounds(0, 0, result.getIntrinsicWidth(), result.getIntrinsicHeight());
		}
		return result;
	}

	/**
	 * Returns 0 for null or "0". Otherwise it resolves "guard" plus the level, e.g. "3" gives
	 * guard3, and a name with no drawable also gives 0.
	 */
	public static int getGuardResId(String guardLevel) {
		int resId = 0;
		if (guardLevel != null) {
			if (!"0".equals(guardLevel)) {
				resId = getDrawableResId("guard" + guardLevel);
			}
		}
		return resId;
	}

	/**
	 * Checked in order: admin1 equal to 1 gives the chaoguan icon; adminTo 2 or 3 gives admin2 or
	 * admin3; then admin 2 or 3 the same way. Any other combination returns a centered span built
	 * with a null drawable rather than null. The centered flag chooses between CenteredImageSpan
	 * and ImageSpan.
	 */
	public static ImageSpan getUserBadgeSpan(Context context, int admin, int adminTo, int admin1, boolean centered) {
		if (admin1 == 1) {//超管
			return centered ? new CenteredImageSpan(context, getDrawableResId("chaoguan"))
					: new ImageSpan(context, getDrawableResId("chaoguan"));
		}
		else if (adminTo == 2 || adminTo == 3) {
			return centered ? new CenteredImageSpan(context, getDrawableResId("admin" + adminTo))
					: new ImageSpan(context, getDrawableResId("admin" + adminTo));
		}
		else if (admin != 2 && admin != 3) {
			return new CenteredImageSpan(context, null);
		}
		else {
			return centered ? new CenteredImageSpan(context, getDrawableResId("admin" + admin))
					: new ImageSpan(context, getDrawableResId("admin" + admin));
		}
	}

	/**
	 * 随机取一条机器人
	 */
	public static ChatInfo takeRandomRobotChat(List<Robot> robots) {
		// Returns null for a null or empty list. Otherwise it picks a uniform random robot and
		// builds a user with zero levels, no badges, and robotId as both uid and userId. The
		// chosen robot is removed from the caller's list, so repeated calls on the list from
		// getRobots drain it.
		ChatInfo chatInfo = null;
		if (robots != null && robots.size() != 0) {
			Random rand = new Random();
			int index = rand.nextInt(robots.size());

			ChatUser user = new ChatUser();
			user.setName(robots.get(index).robotName);
			user.setVipLevel(0);
			user.setGuardLevel(0);
			user.setBadge(new ArrayList<>());
			user.setManageType(0);
			user.setRicherLevel(0);
			user.setUid(robots.get(index).robotId);
			user.setUserId(robots.get(index).robotId);
			
			chatInfo = new ChatInfo();
			chatInfo.setName(robots.get(index).robotName);
			chatInfo.setUid(robots.get(index).robotId);
			chatInfo.setUser(user);
			robots.remove(index);
		}

		return chatInfo;
	}
	
	/**
	 * Level 0 gives a centered span with a null drawable; other levels resolve "vip" plus the
	 * level and are centered.
	 */
	public static CenteredImageSpan getVipBadge(Context context, int level) {
		if (level == 0) {
			return new CenteredImageSpan(context, null);
		}
		else {
			return new CenteredImageSpan(context, getDrawableResId("vip" + level));
		}
	}
	
	/**
	 * A fresh formatter on each call means no SimpleDateFormat state is shared between threads.
	 */
	public static String getCurrentDate() {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}

	/**
	 * Integer division turns 100000000 or more into whole units of 亿, so 250000000 becomes "2亿"
	 * with the remainder dropped. Smaller and negative values are printed as they are.
	 */
	public static String formatCoinCount(int coinCount) {
		if (coinCount / 100000000 >= 1) {
			return coinCount / 100000000 + "亿";
		} else {
			return coinCount + "";
		}
	}

	/**
	 * Same as getGuardBadge, except that non-zero levels give a plain, baseline-aligned ImageSpan.
	 */
	public static ImageSpan getGuardBadgeSpan(Context context, int level) {
		if (level == 0) {
			return new CenteredImageSpan(context, null);
		}
		else {
			return new ImageSpan(context, getDrawableResId("guard" + level));
		}
	}

	/**
	 * 返回中文日期
	 */
	public static String formatDateCn(long timestamp) {
		// The timestamp is in seconds and is multiplied by 1000 because Date takes milliseconds.
		// Formatting uses the device's default time zone.
		Date date = new Date(timestamp * 1000);
		return new SimpleDateFormat("yyyy年MM月dd日").format(date);
	}

	public static CenteredImageSpan getGuardBadge(Context context, int level) {
		if (level == 0) {
			return new CenteredImageSpan(context, null);
		}
		else {
			return new CenteredImageSpan(context, getDrawableResId("guard" + level));
		}
	}

	/**
	 * 返回日期
	 */
	public static String formatTimestamp(long timestamp, String format) {
		// Same seconds-to-milliseconds conversion. The pattern is any SimpleDateFormat pattern,
		// and an invalid one throws IllegalArgumentException.
		Date date = new Date(timestamp * 1000);
		return new SimpleDateFormat(format).format(date);
	}

	/**
	 * 需要权限android.permission.READ_PHONE_STATE
	 */
	public static String getDeviceId2(Context context) {
		// Sent as the "deviceid" field by postDeviceInfo and registerDevice.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}
	
	/**
	 * 每日任务奖励文本
	 */
	public static String buildTaskRewardText(TaskReward taskReward) {
		// Each non-zero part is appended with a trailing full-width comma, which is cut off before
		// the prefix is added. Example: taskExp 10 and taskCash 5 give "10点经验，5聊币，", then
		// "[系统]恭喜您获得每日任务奖励：10点经验，5聊币". With configName "th" the item count uses 朵, otherwise 个.
		// When nothing applies, the empty string is returned without the prefix.
		StringBuilder resultMessage = new StringBuilder();
		
		if (taskReward.taskExp > 0) {
			resultMessage.append(taskReward.taskExp + "点经验，");
		}
		if (taskReward.taskPoints > 0) {
			resultMessage.append(taskReward.taskPoints + "积分，");
		}
		if (!TextUtils.isEmpty(taskReward.configName)) {
			if (taskReward.configName.equals("th")) {
				resultMessage.append(taskReward.num + "朵" + taskReward.name + "，");
			} else {
				resultMessage.append(taskReward.num + "个" + taskReward.name + "，");
			}
		}
		if (taskReward.taskCash > 0) {
			resultMessage.append(taskReward.taskCash + "聊币，");
		}
		if (taskReward.taskCoin > 0) {
			resultMessage.append(taskReward.taskCoin + "聊豆，");
		}

		String result = resultMessage.toString();
		if (!TextUtils.isEmpty(result)) {
			result = "[系统]恭喜您获得每日任务奖励：" + result.substring(0, result.length() - 1);
		}

		return result;
	}
	
	/**
	 * 不做任何事情
	 */
	public static void doNothing(Activity context) {}
	
	/**
	 * 显示Alert
	 */
	public static void showAlertDialog(final Activity context, String message) {
		// setCancelable(false) stops back presses and outside touches from closing the dialog, so
		// only the confirm button's listener, which is given the dialog and the activity, handles
		// it.
		final Dialog dialog = new Dialog(context, R.style.NsDialog);
		final LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.alert_simple, null);
		final TextView alertMessage = (TextView) layout.findViewById(R.id.alert_dialog_message);
		alertMessage.setText(message);
		dialog.setContentView(layout);
		dialog.setCancelable(false);
		Button alertDialogConfirm = (Button) layout.findViewById(R.id.alert_dialog_confirm);
		alertDialogConfirm.setOnClickListener(new DialogDismissListener(dialog, context));
		// Showing is skipped when the activity is finishing, because its window may be going away.
		if (!context.isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * 发送操作广播
	 */
	public static void sendOperationBroadcast(Context context, int operation, String liveState, String action) {
		// An implicit broadcast: only receivers registered for the given action get it, and they
		// read the "operation" and "desc" extras.
		Intent ichat = new Intent();
		ichat.putExtra("operation", operation);
		ichat.putExtra("desc", liveState);
		ichat.setAction(action);
		context.sendBroadcast(ichat);
	}
	
	/**
	 * 添加等级图标
	 */
	public static void addIconViews(Context context, LinearLayout layout, String zbLevel, String fhLevel, String zfLevel) {
		// One LayoutParams instance with an 8-pixel right margin is shared by all three views. The
		// views are appended in the order zb, fh, zf without removing existing children, so
		// calling twice on the same layout shows six icons. A level with no drawable resolves to
		// 0, and setImageResource(0) shows nothing.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 8, 0);
		
		ImageView zbImage = new ImageView(context);
		zbImage.setImageResource(getZbResId(zbLevel));
		zbImage.setLayoutParams(params);
		layout.addView(zbImage);
		
		ImageView fhImage = new ImageView(context);
		fhImage.setImageResource(getFhResId(fhLevel));
		fhImage.setLayoutParams(params);
		layout.addView(fhImage);
		
		ImageView zfImage = new ImageView(context);
		zfImage.setImageResource(getZfResId(zfLevel));
		zfImage.setLayoutParams(params);
		layout.addView(zfImage);
	}
	
	/**
	 * 提交设备信息
	 */
	public static void postDeviceInfo(Context context, JsonHttpResponseHandler responseHandler) {
		// Builds the same five fields as registerDevice; the only difference is that the caller
		// supplies the response handler.
		RequestParams requestParams = new RequestParams();
		requestParams.put("deviceid", getDeviceId2(context));
		requestParams.put("platform", "2");
		requestParams.put("devicename", Build.DEVICE);
		requestParams.put("version", Build.VERSION.RELEASE);
		requestParams.put("apiversion", "1.0");
		HttpUtils.postJson(ApiUrls.deviceInfoUrl, requestParams, responseHandler);
	}
	
	/**
	 * 提交设备信息，使用默认回调
	 */
	public static void registerDevice(Context context) {
		// Identical request to postDeviceInfo, answered by a DeviceInfoCallback bound to the given
		// context.
		RequestParams requestParams = new RequestParams();
		requestParams.put("deviceid", getDeviceId2(context));
		requestParams.put("platform", "2");
		requestParams.put("devicename", Build.DEVICE);
		requestParams.put("version", Build.VERSION.RELEASE);
		requestParams.put("apiversion", "1.0");
		HttpUtils.postJson(ApiUrls.deviceInfoUrl, requestParams, new DeviceInfoCallback(context));
	}
	
	/**
	 * 获取用户信息
	 */
	public static void fetchUserInfo(Context context, String userId, int roomType) {
		// The session id travels as the PHPSESSID query parameter. The handler is given the
		// context, the user id and the room type.
		String userInfoUrl = ApiUrls.userInfoUrl + "?PHPSESSID=" + LiveRoomState.streamName;
		RequestParams requestParams = new RequestParams();
		requestParams.put("uid", userId);
		HttpUtils.postJson(userInfoUrl, requestParams,
				new ApiResponseHandler(context, userId, roomType));
	}
	
	/**
	 * 从首选项取配置
	 */
	public static void loadConfigFromPrefs(SharedPreferences prefs) {
		final Gson gson = new Gson();
		
		// 各种接口
		LiveRoomState.sendCount = prefs.getInt("isNeedLogin", 0);
		// Every URL defaults to an empty string when its key is missing, so callers that build on
		// these values get a relative string.
		ApiUrls.appGiftUrl = prefs.getString("appGiftUrl", "");
		ApiUrls.appCarUrl = prefs.getString("appCarUrl", "");
		ApiUrls.appItemUrl = prefs.getString("appItemUrl", "");
		ApiUrls.giftConfigUrl = prefs.getString("giftConfigUrl", "");
		ApiUrls.appBigGiftUrl = prefs.getString("appBigGiftUrl", "");
		ApiUrls.appSmallItemUrl = prefs.getString("appSmallItemUrl", "");
		ApiUrls.appRightsConfigUrl = prefs.getString("appRightsConfigUrl", "");
		ApiUrls.appGiftConfigUrl = prefs.getString("appGiftConfigUrl", "");
		ApiUrls.appGoodUrl = prefs.getString("appGoodUrl", "");
		ApiUrls.appOtherUrl = prefs.getString("appOtherUrl", "");
		ApiUrls.appSpCarUrl = prefs.getString("appSpCarUrl", "");
		
		// 机器人配置区
		LiveRoomState.giftCountdown = prefs.getInt("robotChatDelay", 15000);
		// Keys and fields do not share names here or below; each stored value is copied as it is,
		// with the default shown when the key is absent.
		LiveRoomState.pendingCount = prefs.getInt("robotIncrementDelay", 15000);
		
		// The names are split on a new thread, so the work finishes at an unknown time after this
		// method returns. Nothing here waits for it.
		String rawRobotNames = prefs.getString("robotNames", "");
		if (!TextUtils.isEmpty(rawRobotNames)) {
			Thread robotsThread = new Thread(new ConfigSplitTask(rawRobotNames));
			robotsThread.start();
		}
		
		// Each value goes back into the field the config answer (ForbidWordsHandler) stored it from.
		LiveRoomState.roomStatus = prefs.getInt("freeBean", 25);
		LiveRoomState.pageIndex = prefs.getInt("coinTime", 600);
		
		LiveRoomState.retryCount = prefs.getInt("goldHorn", 0);
		LiveRoomState.heartbeatCount = prefs.getInt("silverHorn", 0);
		LiveRoomState.httpTimeout = prefs.getInt("FetchIPTimeout", 5000);
		LiveRoomState.minViewers = prefs.getInt("PlayMediaTimeout", 5000);
		
		// 礼物配置
		String rawGiftConfigs = prefs.getString("giftConfig", "");
		// The gift list is parsed with Gson, and malformed JSON throws out of this method. Counts
		// are appended to giftIds from the last config to the first, e.g. counts [1, 10, 99] add
		// 99, 10, 1. giftIds is never cleared here, so a second call appends duplicates.
		if (!"".equals(rawGiftConfigs)) {
			LiveRoomState.giftConfigs = gson.fromJson(rawGiftConfigs, 
					new GiftConfigListTypeToken().getType());
			for (int i = LiveRoomState.giftConfigs.size() - 1; i >= 0; i--) {
				LiveRoomState.giftIds.add(LiveRoomState.giftConfigs.get(i).count);
			}
		}
		LiveRoomState.mutedCount = prefs.getInt("liveRankTime", 5);
		String rawTips = prefs.getString("tips", "");
		// Tips are separated by "=1\n". For example "a=1\nb=1\n" gives "a" and "b", because split
		// drops trailing empty strings. Tips are appended to chatMessages on every call.
		if (!"".equals(rawTips)) {
			String[] tokens = rawTips.split("=1\n");
			for (int i = 0; i < tokens.length; i++) {
				LiveRoomState.chatMessages.add(tokens[i]);
			}
		}
		
		//首富信息
		String rawRicher = prefs.getString("richerConfig", "{}");
		// The "{}" default yields an empty RicherConfig instead of null.
		LiveRoomState.richerConfig = gson.fromJson(rawRicher, RicherConfig.class);
		String richerSay = prefs.getString("richerSayConfig", "[]");
		// The "[]" defaults give empty lists, which getWordLimit would then index out of range.
		LiveRoomState.sayIntervalsPrimary = gson.fromJson(richerSay, new SayIntervalListTypeToken().getType());
		String vipSay = prefs.getString("vipSayConfig", "[]");
		LiveRoomState.sayIntervalsSecondary = gson.fromJson(vipSay, new SayIntervalListTypeToken2().getType());
		String guardSay = prefs.getString("guardSayConfig", "[]");
		LiveRoomState.sayIntervalsTertiary = gson.fromJson(guardSay, new SayIntervalListTypeToken3().getType());
	}
	
	/**
	 * GETs the same session URL as fetchSessionData but without params. The view is passed to
	 * TextViewCallback.
	 */
	public static void loadTextFromServer(final TextView giftTemplate) {
		String sessionUrl = ApiUrls.sessionInfoUrl + LiveRoomState.userId
				+ "?PHPSESSID=" + LiveRoomState.streamName;
		HttpUtils.getJson(sessionUrl, null, new TextViewCallback(giftTemplate));
	}
	
	public static void sendRequest(RequestParams jsonParams) {
		// The handler is given the same params object that was posted.
		HttpUtils.postJson(ApiUrls.messageUrl + "?PHPSESSID="+LiveRoomState.streamName, jsonParams, new RetryRequestHandler(jsonParams));
	}
	
	/**
	 * Flags 0 return every matching activity; true means at least one exists.
	 */
	public static boolean isIntentResolvable(Context context, Intent intent) {
		PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
		return activities.size() > 0;
	}
	
	/**
	 * Reads the "sensitive" string set from the app's private preferences and returns true on the
	 * first word found as a substring. An empty set returns false, and a null content throws
	 * NullPointerException.
	 */
	public static boolean containsSensitiveWord(Context context, String content) {
		Set<String> keywords = context.getSharedPreferences(context.getString(R.string.ns_preference), 
				Context.MODE_PRIVATE).getStringSet("sensitive", new HashSet<String>());
		for (String word : keywords) {
			if (content.contains(word)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 将敏感词替换为等长的星号
	 */
	public static String filterSensitiveWords(Context context, String content) {
		// Every occurrence of each word is replaced by one '*' per char, e.g. "abcd" with word
		// "bc" becomes "a**d". Words are applied in set iteration order, so overlapping words can
		// mask differently between runs. Null entries are skipped.
		Set<String> keywords = context.getSharedPreferences(context.getString(R.string.ns_preference), 
				Context.MODE_PRIVATE).getStringSet("sensitive", new HashSet<String>());
		for (String word : keywords) {
			if (word != null && content.contains(word)) {
				StringBuffer stars = new StringBuffer();
				for (int i = 0; i < word.length(); i++) {
					stars.append("*");
				}
				content = content.replace(word, stars.toString());
			}
		}
		return content;
	}
	
	/**
	 * matches() must cover the whole string: "1", then 3, 5 or 8, then nine digits, for 11
	 * characters in all. So "15012345678" passes and "14012345678" fails. Null or empty input
	 * returns false.
	 */
	public static boolean isValidPhone(String phone) {
		if (TextUtils.isEmpty(phone)) {
			return false;
		} else {
			return phone.matches("[1][358]\\d{9}");
		}
	}
	
	/**
	 * Level 0 returns 0 without a reflection lookup.
	 */
	public static int getVipBadgeResId(int level) {
		if (level == 0) {
			return 0;
		}
		else {
			return getDrawableResId("vip" + level);
		}
	}
	
	/**
	 * A null level becomes "zbnull", which has no drawable and gives 0. The same holds for
	 * getFhResId and getZfResId.
	 */
	public static int getZbResId(String zbLevel) {
		return getDrawableResId("zb" + zbLevel);
	}
	
	/**
	 * 解码raw资源为Bitmap
	 */
	public static Bitmap decodeRawBitmap(Context context, int drawableId) {
		// RGB_565 halves pixel memory. The raw resource must be an encoded image, or decodeStream
		// returns null.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = context.getResources().openRawResource(drawableId);
		return BitmapFactory.decodeStream(is, null, opt);
	}
	
	/**
	 * A null connection info gives null. The platform returns the SSID wrapped in double quotes
	 * when it decodes as UTF-8.
	 */
	public static String getWifiSsid(Context context) {
		WifiManager wifiStement = (WifiManager) context.getSystemService(
				Context.WIFI_SERVICE);
		WifiInfo currentWifi = wifiStement.getConnectionInfo();
		if (currentWifi != null) {
			return currentWifi.getSSID();
		} else {
			return null;
		}
	}
	
	/**
	 * 请求任务奖励
	 */
	public static void requestTaskReward(Context context, String configName) {
		// The task id is fixed in the request, and configName is passed on to TaskRewardCallback
		// together with the context.
		RequestParams taskRewardParams = new RequestParams();
		taskRewardParams.put("taskId", 2008);
		String url = ApiUrls.taskRewardUrl + "?PHPSESSID=" + LiveRoomState.streamName;
		HttpUtils.getJson(url, taskRewardParams, new TaskRewardCallback(configName, context));
	}
	
	/**
	 * 按房间类型打开直播间
	 */
	static void openRoomActivity(Context context, String uid, int roomType) {
		// Room type 1 opens PhoneAudienceRoomActivity; every other value opens LiveActivity. Both
		// put the id under the extra "uid", so each activity reads the same key.
		if (roomType == 1) {
			Intent intentHorizontal = new Intent(context, PhoneAudienceRoomActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("uid", uid);
			intentHorizontal.putExtras(bundle);
			context.startActivity(intentHorizontal);
		} else {
			Intent intent = new Intent(context, LiveActivity.class);
			intent.putExtra("uid", uid);
			context.startActivity(intent);
		}
	}
	
	/**
	 * 返回状态栏高度
	 */
	public static int getStatusBarHeight(Context context) {
		// Reads the internal status_bar_height resource id through reflection, then converts it to
		// pixels. Any failure is printed and yields -1, which callers must treat as unknown.
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object instance = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(instance).toString());
			return context.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	public static int getZfResId(String zfLevel) {
		return getDrawableResId("zf" + zfLevel);
	}
	
	/*
	 * 机器人列表
	 */
	static List<Robot> robots = new ArrayList<Robot>();

	/**
	 * 获取机器人
	 */
	public static List<Robot> getRobots() {
		// The list is built only when empty and the same instance is returned. takeRandomRobotChat
		// removes entries from it, so once drained it is rebuilt from chatTags. If chatTags is
		// empty the list stays empty and is retried on the next call.
		if (robots.size() > 0) {
			return robots;
		} else {
            // Ids run in chatTags order, so the first name gets robot_61001, the next robot_61002
            // and so on.
            int count = 61001;
            for (String robotName : LiveRoomState.chatTags) {
                Robot robot = new Robot("robot_" + count, robotName);
                robots.add(robot);
                count++;
            }

			return robots;
		}
	}
	
	/**
	 * 进入房间
	 */
	public static void enterRoom(Context context, String uid) {
		// A call made while isRequesting is true returns at once. With no network a toast is shown
		// and the flag is left as it was. Otherwise the flag is set before posting, and
		// EnterRoomCallback receives the context and uid.
		if (isRequesting) {
			return;
		}
		else {
			if (!NetworkUtils.isNetworkAvailable(context)) {
				new ToastHelper(context, "无法连接网络，请检查您的网络连接").show();
			}
			else {
				isRequesting = true;
				RequestParams durableLogin = new RequestParams();
				durableLogin.put("uid", uid);
				String durableLoginUrl = ApiUrls.enterRoomUrl + "?PHPSESSID=" + LiveRoomState.streamName;
				HttpUtils.postJson(durableLoginUrl, durableLogin, new EnterRoomCallback(context, uid));
			}
		}
	}
	
	/**
	 * 读取调试配置中的服务器地址
	 */
	public static String getServerUrl() {
		// Lines are joined without separators, which JSON tolerates. The "debug" flag chooses
		// debug_url or release_url. A missing file, bad JSON or a missing key is printed and gives
		// null. The stream is closed in finally even when opening failed and it is still null.
		String httpUrl = null;
		InputStream inputStream = null;
		try {
			// 读取debug.txt文件 (in the app's private folder, which no other app can write)
			String path = MyApplication.getContext().getFilesDir() + "/debug.txt";
			inputStream = new FileInputStream(new File(path));
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
			BufferedReader reader = new BufferedReader(inputStreamReader);
			String content = "";
			String line = "";
			while ((line = reader.readLine()) != null) {
				content += line;
			}
			JSONObject jsonObject = new JSONObject(content);
			boolean debug = jsonObject.getBoolean("debug");
			String url = debug ? jsonObject.getString("debug_url"):jsonObject.getString("release_url");
			return url;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			FileUtils.closeQuietly(inputStream);
		}
		return httpUrl;
	}
	
	/**
	 * 启动会话服务
	 */
	public static void startSessionService(Context context) {
		// Starting an already running service only delivers another start command; no second
		// instance is made.
		if (serviceIntent == null) {
			serviceIntent = new Intent(context, SessionService.class);
		}
		context.startService(serviceIntent);
	}

	/**
	 * 根据名称解析Drawable
	 */
	public static int getDrawableResId(String resName) {
		// The name is lowercased and looked up as a public static field of R.drawable, e.g.
		// "Guard3" becomes guard3. For a static field getInt ignores its argument. A missing name
		// is logged and returns 0, which the badge helpers pass on.
		int resId = 0;
		String temp = resName.toLowerCase();
		try {
			Field f = R.drawable.class.getField(temp);
			resId = f.getInt(f.getName());
		} catch (Exception e) {
			Log.e("ERROR", "PICTURE NOT\u3000FOUND\uff01" + temp);// 输出没有找到的图片文件名，方便查错
		}
		return resId;
	}
	
	/**
	 * Null, text with spaces or letters, and out-of-int values such as "3000000000" all throw
	 * NumberFormatException and return 0. For example "12" gives 12, " 5" gives 0.
	 */
	public static int parseIntSafe(String value) {
		int result = 0;  
		try  
		{  
			result = Integer.parseInt(value);  
		} catch (NumberFormatException e) {
			result = 0;
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 追加内容到本地文件
	 */
	public static void appendLocalLog(String content) {
		// Runs only when external storage is mounted, and creates the folder and file as needed.
		// The pointer is moved to the end so each call appends one line. writeBytes keeps only the
		// low eight bits of each char, so characters above U+00FF are not stored as written. IO
		// errors are printed, not thrown.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			File dir = new File("/sdcard/91NS/log/");
			if (!dir.exists()){
				dir.mkdirs();
			}
			
			try {
				String path = "/sdcard/91NS/log/" + "liveRoomlog.log";
				// 打开一个随机访问文件流，按读写方式
				File file = new File(path); 
				if (!file.exists()) {
					Log.d("TestFile", "Create the file:" + path);
					file.createNewFile();
				}
				RandomAccessFile randomFile = new RandomAccessFile(path, "rw");
				// 文件长度，字节数   
				long fileLength = randomFile.length();    
				// 将写文件指针移到文件尾。    
				randomFile.seek(fileLength);    
				randomFile.writeBytes(content + "\n");    
				randomFile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 如果文件存在，删除文件
	 */
	public static void deleteLocalLog() {
		// Does nothing when storage is unmounted or the file is absent.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			String path = "/sdcard/91NS/log/" + "liveRoomlog.log";
			File file = new File(path);
			if (file.exists()) {
				file.delete();
			}
		}
	}
	
	/**
	 * 读取content的前空格数
	 */
	public static int countLeadingSpaces(String content) {
		// Only ' ' is counted, not tabs: "  ab" gives 2, and "   " gives 3 once the string is
		// empty. Null throws NullPointerException.
		int spaceCounts = 0;
		while(content.startsWith(" ")){
			spaceCounts++;
			content = content.substring(1);
		}
		return spaceCounts;
	}
	
	/**
	 * 检查移动号码是否有效
	 */
	public static boolean isValidMobile(String mobile) {
		// The length is checked before the regex, and a null argument throws NullPointerException.
		// The pattern needs "1", then one character from the bracketed class, then nine digits.
		if (mobile.length() != 11){    
			return false;  
		} else {  
			Pattern p = Pattern.compile("^[1][3,4,5,8][0-9]{9}$");  
			Matcher m = p.matcher(mobile);  
			return m.matches();  
		}
	}
	
	/**
	 * 读取文件内容，返回String
	 */
	public static String readLocalLog() {
		// Each line is re-appended with "\n", so non-empty output ends with a newline. A missing
		// file or unmounted storage gives "".
		String res = "";
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			String path = "/sdcard/91NS/log/" + "liveRoomlog.log";
			File file = new File(path);
			try {
				InputStream inputStream = new FileInputStream(file);
				if (inputStream != null) {
					InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
					BufferedReader reader = new BufferedReader(inputStreamReader);
					String line = "";
					while ((line = reader.readLine()) != null) {
						res += line + "\n";
					}
					inputStream.close();
				}
			} catch (FileNotFoundException e) {
				Log.d("TestFile", "The File doesn't not exist.");
			} catch (IOException e) {
				Log.d("TestFile", e.getMessage());
			}
		}
		
		return res;
	}
	
	/**
	 * 返回版本号
	 */
	public static String getAppVersionName(Context context) {
		// Looks up this app's own package. On NameNotFoundException it returns "". A manifest
		// without versionName gives null.
		String versionName = "";
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionName;
	}
	
	/**
	 * 密码输入对话框
	 */
	static void showInputDialog(final Context context, final String uid, final int roomType) {
		// The context must be an Activity, or the cast throws ClassCastException. The views are
		// looked up and wired even when the activity is finishing and the dialog was not shown.
		// The keyboard is forced visible with the dialog, and the confirm listener gets the field,
		// uid, room type and error view.
		currentDialog = new DialogFactory(context).createPendingDialog();
		if (!((Activity) context).isFinishing()) {
			currentDialog.show();
		}
		final TextView errorMessage = (TextView) currentDialog
				.findViewById(R.id.tv_error_message);
		final EditText pwd = (EditText) currentDialog
				.findViewById(R.id.message_edittext);
		Button cancelPw = (Button) currentDialog.findViewById(R.id.btn_cancel);
		Button confirmPw = (Button) currentDialog.findViewById(R.id.alert_dialog_confirm);
		final ImageView clearPwd = (ImageView) currentDialog
				.findViewById(R.id.btn_clear_message);
		currentDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		cancelPw.setOnClickListener(new CancelListener());
		confirmPw.setOnClickListener(new PasswordConfirmListener(pwd, context, uid, roomType, errorMessage));
		clearPwd.setOnClickListener(new ClearTextListener(pwd));
		// 添加输入框监听 - 清除按钮
		pwd.addTextChangedListener(new InputWatcher(clearPwd, errorMessage, context));
	}
	
	/**
	 * 使用密码进入房间
	 */
	static void enterRoomWithPassword(final Context context, final String uid,
			final int roomType, final String pwd, final TextView errorMessage) {
		// The loading dialog is shown before the request and is passed to RoomPasswordCallback
		// with the context, uid, room type and error view. The request is posted with the uid and
		// password through postJsonWithContext.
		final LoadingDialog enteringDialog = new LoadingDialog(context,
				R.style.LoadingDialogTheme);
		enteringDialog.show();
		
		String durableLoginUrl = ApiUrls.roomPasswordUrl
				+ "?PHPSESSID=" + LiveRoomState.streamName;
		RequestParams durableLogin = new RequestParams();
		durableLogin.put("uid", uid);
		durableLogin.put("roomPwd", pwd);
		HttpUtils.postJsonWithContext(context, durableLoginUrl,
				durableLogin, new RoomPasswordCallback(enteringDialog,
						context, uid, roomType, errorMessage));
	}
	
	/**
	 * Non-centered counterpart of getVipBadge for non-zero levels.
	 */
	public static ImageSpan getVipBadgeSpan(Context context, int level) {
		if (level == 0) {
			return new CenteredImageSpan(context, null);
		}
		else {
			return new ImageSpan(context, getDrawableResId("vip" + level));
		}
	}
	
	/**
	 * 返回完整网址
	 */
	public static String getFullUrl(String partUrl) {
		// Null passes through. Anything not starting with "http", which also covers "https", gets
		// baseUrl prepended without adjusting slashes, e.g. "/img/a.png" becomes baseUrl +
		// "/img/a.png".
		String result = partUrl;
		if (result != null) {
			if (!result.startsWith("http")) {
				result = ApiUrls.baseUrl + partUrl;
			}
		}
		
		return result;
	}

	/**
	 * 请求当前会话跟用户相关信息
	 */
	public static void fetchSessionData() {
		// The session id is passed both in the URL and in the params, and UserInfoResponseHandler
		// handles the answer.
		String sessionUrl = ApiUrls.sessionInfoUrl + LiveRoomState.userId
				+ "?PHPSESSID=" + LiveRoomState.streamName;
		RequestParams sessionParams = new RequestParams();
		sessionParams.put("PHPSESSID", LiveRoomState.streamName);
		HttpUtils.getJson(sessionUrl, sessionParams, new UserInfoResponseHandler());
	}
	
	/**
	 * 如果相同，程序在前台
	 */
	public static boolean isAppInForeground(Context context) {
		boolean isAppFrontGround;
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Compares the top activity of the first running task with this app's package name. An
		// empty task list makes get(0) throw IndexOutOfBoundsException.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
		String currentPg = runningTaskInfos.get(0).topActivity.getPackageName();
		isAppFrontGround = "com.ixravel.syrifen".equals(currentPg);

		return isAppFrontGround;
	}
	
	/**
	 * 判断进程是否在运行
	 */
	public static boolean isProcessRunning(Context context, String packageName) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();
		// Linear search for a process whose name equals packageName exactly; each outcome is
		// logged before returning.
		for (int i = 0; i < procList.size(); i++) {
			if (procList.get(i).processName.equals(packageName)) {
				Log.i("NotificationLaunch", String.format("the %s is running, isAppAlive return true",packageName));
				return true;
			}
		}
		Log.i("NotificationLaunch", String.format("the %s is not running, isAppAlive return false", packageName));
		return false;
	}
	
	public static int getFhResId(String fhLevel) {
		return getDrawableResId("fh" + fhLevel);
	}

	/**
	 * 文字徽章图标
	 */
	public static Drawable getTextBadge(Context context, String badgeText) {
		// Same rendering as getGroupBadge, but keyed by the text alone with the badge1 background.
		// Bounds are reset on the shared cached instance at every call.
		Drawable result = null;
		
		if (textDrawableCache.containsKey(badgeText)) {
			result = textDrawableCache.get(badgeText);
		}
		else {
			LayoutInflater inflater = LayoutInflater.from(context);
			final View groupView = inflater.inflate(R.layout.group_badge_layout, null);
			final TextView groupBadgeText = (TextView) groupView.findViewById(R.id.badge_text);
			
			groupBadgeText.setBackgroundResource(R.drawable.badge1);
			groupBadgeText.setText(badgeText);
			
			result = new BitmapDrawable(context.getResources(), viewToBitmap(groupView));
			textDrawableCache.put(badgeText, result);
		}
		result.setBounds(0, 0, result.getIntrinsicWidth(), result.getIntrinsicHeight());
		return result;
	}
	
	/**
	 * 返回数据的MD5十六进制串，失败时返回null
	 */
	public String md5Hex(byte[] data) {
		// Each digest byte becomes two characters: the high nibble comes from b >>> 4 & 0xf, where
		// the mask drops sign extension, and the low nibble from b & 0xf. For example 0xA7 gives
		// "a7", so the 16-byte MD5 gives 32 characters. An instance method, so it needs a
		// LiveHelper object.
		char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
		String result = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(data);
			byte[] hash = digest.digest();
			int length = hash.length;
			char[] chars = new char[length * 2];
			int k = 0;
			for (int i = 0; i < length; i++) {
				byte b = hash[i];
				chars[k++] = hexDigits[b >>> 4 & 0xf];
				chars[k++] = hexDigits[b & 0xf];
			}
			result = new String(chars);
		} catch (Exception e) {
			// 失败时返回null
		}
		return result;
	}
	
	/**
	 * 昵称前两个字是否为不可用的前缀
	 */
	public boolean isNicknameForbidden(Context context, int type, String nickname) {
		// Names shorter than 2 chars return false. Otherwise the first two UTF-16 units are
		// compared with the string-array resource, and a match shows a toast and returns true. A
		// null name throws NullPointerException.
		if (nickname.length() >= 2) {
			String prefix = nickname.substring(0, 2);
			String[] forbiddenPrefixes = context.getResources().getStringArray(R.array.forbidden_nickname_prefixes);
			for (int i = 0; i < forbiddenPrefixes.length; i++) {
				if (prefix.equals(forbiddenPrefixes[i])) {
					new ToastHelper(context, "昵称不可用").show();
					return true;
				}
			}
			return false;
		}
		return false;
	}
	
	public String randomMd5() {
		// Hashes the decimal text of a value from 0 to 9999, so there are at most 10000 distinct
		// results.
		return md5Hex(String.valueOf(new Random().nextInt(10000)).getBytes());
	}
	
	/**
	 * 返回字符串的MD5十六进制串
	 */
	public String md5(String content) {
		// Signed bytes are shifted into 0..255 and values below 16 are zero-padded, e.g. -1 gives
		// "ff" and 5 gives "05". getBytes uses the platform's default charset.
		StringBuilder builder = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(content.getBytes());
			byte[] hash = digest.digest();
			builder = new StringBuilder();
			for (int i = 0; i < hash.length; i++) {
				int value = hash[i];
				if (value < 0) {
					value += 256;
				}
				if (value < 16) {
					builder.append("0");
				}
				builder.append(Integer.toHexString(value));
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return builder.toString();
	}
	
}
