/*
 * Collects the string keys for request and response JSON fields, numeric result and request codes,
 * and a table that turns server error codes into messages for the user. Each instance builds its
 * integer-to-message table in the constructor through systemMsg(). errorHandle then parses a
 * response body and prefers an "info" text found in the body. When there is none, it looks up the
 * code the caller passes in that table, and it shows the result with MyToast. The constants are
 * static and need no instance; only the message lookup depends on the table, which the constructor
 * always builds first.
 */
package com.ixravel.syrifen.tools;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Static key and code constants sit beside per-instance message state; each new instance builds
 * its own table, and one instance can serve many errorHandle calls.
 */
public class ParamsAndToastTools {

	/**
	 * Each request key's value is the literal key string, so editing a value changes the name
	 * produced wherever the constant is used; the comments beside some keys mark them as optional
	 * or describe their content.
	 */
	public static final String REQUEST_PARAMS_CLIENT_ID = "clientID";
	public static final String REQUEST_PARAMS_PLATFORM = "platform";
	public static final String REQUEST_PARAMS_UID = "uid";
	public static final String REQUEST_PARAMS_SEARCH = "search";//(防注入，选填)搜索的内容
	public static final String REQUEST_PARAMS_PHONE = "phone";
	public static final String REQUEST_PARAMS_MOBILE = "mobile";
	public static final String REQUEST_PARAMS_POS = "pos";//(选填)坐标名称，如天安门广场。为空不修改
	public static final String REQUEST_PARAMS_SIGNATRUE = "signature";
	public static final String REQUEST_PARAMS_DID = "did";// (具体项目时，类型根据ANDROID ID IOS Mac Adress等识别)
	public static final String REQUEST_PARAMS_NICKNAME = "nickname";
	public static final String REQUEST_PARAMS_USERNAME = "userName";
	public static final String REQUEST_PARAMS_PASSWORD = "password";
	public static final String REQUEST_PARAMS_STATUS = "status";

	public static final String REQUEST_PARAMS_USERICON = "avatar"; // 用户头像参数

	public static final String REQUEST_PARAMS_EMAIL = "email";
	public static final String REQUEST_PARAMS_OLD_PASSWORD = "oldpassword";

	public static final String REQUEST_PARAMS_NEW_PASSWORD = "newpassword";

	public static final String REQUEST_PARAMS_PHPSESSID = "PHPSESSID";
	public static final String REQUEST_PARAMS_DEVINFO = "devInfo";
	/**
	 * The page-number key is the single letter "p", separate from REQUEST_PARAMS_PAGE ("page")
	 * further down; both exist, so pick the one the target request expects.
	 */
	public static final String REQUEST_PARAMS_PAGERNUM = "p";

	/**
	 * REQUEST_PARAMS_SMS_CODE and REQUEST_PARAMS_SMSCODE hold the same string "smsCode", so they
	 * are interchangeable wherever keys are compared as strings.
	 */
	public static final String REQUEST_PARAMS_SMS_CODE = "smsCode";


	public static final String REQUEST_PARAMS_NEW_PW = "newPwd";
	public static final String REQUEST_PARAMS_ROOM_ID = "roomId";
	public static final String REQUEST_PARAMS_ROOM_PW = "roomPwd";

	public static final String REQUEST_PARAMS_SMSCODE = "smsCode";
	public static final String REQUEST_PARAMS_DEVICEID = "deviceid";
	public static final String REQUEST_PARAMS_ANSWER = "answer";
	public static final String REQUEST_PARAMS_TELEPHONE = "telephone";
	/**
	 * These three values are capitalized platform names rather than camel-case field keys; string
	 * keys are case-sensitive, so "Weixin" and "weixin" would differ.
	 */
	public static final String REQUEST_PARAMS_SINA = "Sina";
	public static final String REQUEST_PARAMS_WX = "Weixin";
	public static final String REQUEST_PARAMS_QQ = "QQ";
	public static final String REQUEST_PARAMS_QUESTION_ID = "questionid";
	public static final String REQUEST_PARAMS_QUESTION_NAME = "name";

	public static final String REQUEST_PARAMS_TYPE = "type";

	public static final String REQUEST_PARAMS_NUM = "num";//数量
	public static final String REQUEST_PARAMS_SORT_TYPE = "sortType";//排序方式
	public static final String REQUEST_PARAMS_OPENID = "openId";
	public static final String REQUEST_PARAMS_CONTENT = "content";
	public static final String REQUEST_PARAMS_SECCODE = "seccode";
	public static final String REQUEST_PARAMS_PIC_1 = "pic1";
	public static final String REQUEST_PARAMS_PIC_2 = "pic2";
	public static final String REQUEST_PARAMS_PIC_3 = "pic3";
	/**
	 * "page" and "limit" pair up as page number and items per page, while "pageSize" below is a
	 * separate per-page key with its own name.
	 */
	public static final String REQUEST_PARAMS_PAGE = "page";//需要第几页
	public static final String REQUEST_PARAMS_PAGELIMIT = "limit";//每页几项


	public static final String REQUEST_PARAMS_PAGESIZE = "pageSize";//每页条数


	/**
	 * Of the response keys, errorHandle reads only RESPONSE_PARAMS_SUCCESS_DATA and
	 * RESPONSE_PARAMS_SUCCESS_INFO; it does not read "code" from the body but takes the code as a
	 * separate argument.
	 */
	public static final String RESPONSE_PARAMS_SUCCESS_CODE = "code"; // 请求成功后服务器返回状态码的参数
	public static final String RESPONSE_PARAMS_SUCCESS_INFO = "info";
	public static final String RESPONSE_PARAMS_SUCCESS_DATA = "data"; // 请求成功后获取返回参数
	public static final String RESPONSE_PARAMS_SUCCESS_ISSUES = "issues"; // 请求成功后获取当前期数参数
	public static final String RESPONSE_PARAMS_SUCCESS_SECURELIST = "secureList"; // 请求成功后获取安全问题列表

	public static final String RESPONSE_PARAMS_POINTS = "points"; // 余币
	public static final String RESPONSE_PARAMS_DAY = "day";
	public static final String RESPONSE_PARAMS_MONTH = "month";
	public static final String RESPONSE_PARAMS_RANK = "rank";
	public static final String RESPONSE_PARAMS_LIST = "list";
	public static final String RESPONSE_PARAMS_CONTENT = "content";
	public static final String RESPONSE_PARAMS_ROOM_ID = "roomId";

	public static final String RESPONSE_PARAMS_TASKTIME = "taskTime";
	public static final String RESPONSE_PARAMS_YEAR = "year";
	public static final String RESPONSE_PARAMS_USERNAME = "userName";
	/**
	 * The response nickname key is "nickName", while the request key is "nickname"; the case
	 * differs and matters for lookups.
	 */
	public static final String RESPONSE_PARAMS_NICKNAME = "nickName";
	public static final String RESPONSE_PARAMS_RESULT = "result";
	public static final String RESPONSE_PARAMS_ORDERID = "orderId";
	public static final String RESPONSE_PARAMS_USER_UID = "uid";
	public static final String RESPONSE_PARAMS_FORCED = "forced";

	public static final String RESPONSE_PARAMS_ANCHORDATA = "anchorData";
	public static final String RESPONSE_PARAMS_RECOMMEND_DATA = "recData";
	public static final String RESPONSE_PARAMS_OTHER_DATA = "otherData";
	public static final String RESPONSE_PARAMS_CONTROL_TYPE = "controltype";
	public static final String RESPONSE_PARAMS_UPDATE_CONTENT = "updateContent";
	/**
	 * These five constants use the prefix RESPONSE_PARMAS_, so references must use that exact
	 * spelling.
	 */
	public static final String RESPONSE_PARMAS_SILVER = "silverGuard";
	public static final String RESPONSE_PARMAS_GOLD = "goldGuard";
	public static final String RESPONSE_PARMAS_PLATINUM = "boGuard";
	public static final String RESPONSE_PARMAS_VIP_BANNER = "vipBanner";
	public static final String RESPONSE_PARMAS_CAR_BANNER = "carBanner";

	/**
	 * The robot response keys have the same string values as the KEY_ROBOT_ constants below, so
	 * either set names the same field.
	 */
	public static final String RESPONSE_PARAMS_ROBOT_CONFIG = "robotConfig"; //机器人配置
	public static final String RESPONSE_PARAMS_ROBOT_COUNT = "robotCount";//机器人数量
	public static final String RESPONSE_PARAMS_ROBOT_CHAT = "robotchat";//机器人
	public static final String RESPONSE_PARAMS_AUTO_ROBOT = "autoRobot";//是否启动机器人
	public static final String RESPONSE_PARAMS_ROBOT_NAME = "robotname";//机器人名字
	public static final String RESPONSE_PARAMS_ROBOT_CHAT_DELAY = "robotChatDelay";//机器人聊天间距
	public static final String RESPONSE_PARAMS_ROBOT_INCREMENT_DELAY = "robotIncrementDelay";//机器人礼物间距

	/**
	 * KEY_PARAMS_UID equals REQUEST_PARAMS_UID and RESPONSE_PARAMS_USER_UID ("uid"), so all three
	 * constants produce one identical key.
	 */
	public static final String KEY_PARAMS_UID = "uid";
	public static final String KEY_ROBOT_CONFIG = "robotConfig"; //机器人配置
	public static final String KEY_ROBOT_CHAT = "robotchat";//机器人
	public static final String KEY_ROBOT_NAME = "robotname";//机器人名字
	public static final String KEY_ROBOT_CHAT_DELAY = "robotChatDelay";//机器人聊天间距
	public static final String KEY_ROBOT_INCREMENT_DELAY = "robotIncrementDelay";//机器人礼物间距

	/**
	 * Each guide key has a distinct value, so one guide's entry never collides with another's.
	 */
	public static final String KEY_LIVE_HOT_GUIDE = "liveHotGuide"; // 直播热销宝贝引导图
	public static final String KEY_LIVE_RECHARGE_GUIDE = "liveRechargeGuide"; // 充值引导图
	public static final String KEY_LIVE_SEND_GIFT_GUIDE = "liveSendGiftGuide"; // 直播送礼引导图
	public static final String KEY_LIVE_GIFT_GUIDE = "liveGiftGuide"; // 直播礼物列表引导图
	public static final String KEY_LIVE_EXCLUSIVE_GUIDE = "liveExclusiveGuide"; // 直播exclusive引导图
	public static final String KEY_LIVE_ATTENDANCE_GUIDE = "liveAttendanceGuide"; // 直播签到引导图
	public static final String KEY_LIVE_VITAMIO_GUIDE = "liveVitamioGuide"; // 播放器切换引导图
	public static final String KEY_LIVE_GIFT_COUNT_GUIDE = "liveGiftCountGuide"; // 礼物数量引导图
	public static final String KEY_LIVE_DELAY_SEND_GIFT = "liveDelaySendGiftGuide"; // 礼物数量的延迟送礼引导图
	public static final String KEY_LIVE_HORN_GUIDE = "liveHornGuide"; // 喇叭引导图

	/**
	 * The notification and location-service keys are distinct strings; KEY_NOTIFICATION_STATE_SIGN
	 * is a separate entry from KEY_NOTIFICATION_STATE.
	 */
	public static final String KEY_NOTIFICATION_STATE = "isOpenNotification"; //是否开启推送
	public static final String KEY_NOTIFICATION_STATE_SIGN = "isSignNotification";
	public static final String KEY_LOCATION_SERVICE_STATE = "isOpenLocationService"; //是否开启定位服务

	/**
	 * USER_NAME_EXISTS and KEY_ALREADY_REGISTRATION_ACCOUNT are both 117, which systemMsg maps to
	 * the username-exists message; 125 likewise matches the nickname-exists entry there.
	 */
	public static final int USER_NAME_EXISTS = 117; // 用户已存在
	/**
	 * OK is 0, which has no entry in systemMsgMap, so errorHandle with code 0 and no info text
	 * gets no table message.
	 */
	public static final int OK = 0;
	/**
	 * The codes 73, 74 and 75 have no entries in systemMsgMap either, so errorHandle shows only
	 * what the response's info supplies for them.
	 */
	public static final int CURRENT_NETWORK_NOT_AVAILABLE = 75; // 当前设备无网络
	public static final int REQUEST_FAIL_CODE = 73; // 请求失败
	public static final int SECURITY_ANSWER_INPUT_EMPTY = 74; // 答案为空
	public static final int KEY_ALREADY_REGISTRATION_ACCOUNT = 117; // 已存在的用户名
	public static final int KEY_ALREADY_REGISTRATION_NICKNAME = 125; // 已存在的昵称

	/**
	 * 跳转页面的requestCode
	 */
	public static final int START_ACTIVITY_BACK_REQUEST_CODE = 2;

	/**
	 * The request codes 2 through 8 are distinct, so a result handler can tell the screens apart;
	 * a new code must not reuse any of these values.
	 */
	public static final int START_ACTIVITY_RESET_PW_REQUEST_CODE = 3; // 密码重置
	public static final int START_ACTIVITY_UPDATE_PW_REQUEST_CODE = 4; // 密码修改
	public static final int START_ACTIVITY_REGISTRATION_REQUEST_CODE = 5; // 用户注册
	public static final int START_ACTIVITY_MYACCOUNT = 6;
	public static final int START_ACTIVITY_SMS = 7;
	public static final int START_ACTIVITY_SET_PASSWORD = 8;

	/**
	 * 密码错误返回码
	 */
	public static final int RESULT_LIMIT_PASSWORD = 266;

	/**
	 * 保安超过限制
	 */
	public static final int RESULT_ENTER_ROOM_LIMIT = 267;

	/**
	 * 超级密码错误
	 */
	public static final int RESULT_LIMIT_PASSWORD_ERROR = 268;

	/**
	 * VIP专属 0商城，1用户中心，2 极速配送
	 */

	public static final int VIP_EXCLUSIVE_TYPE_MALL = 0;

	/**
	 * Together with VIP_EXCLUSIVE_TYPE_MALL these cover 0, 1 and 2, matching the three cases named
	 * in the block comment above.
	 */
	public static final int VIP_EXCLUSIVE_TYPE_NARMAL = 1;

	public static final int VIP_EXCLUSIVE_TYPE_EXTREME = 2;

	/**
	 * Only systemMsg fills this map; every value put there is a String even though the type is
	 * Object, and infoOrSystemMsg turns each one into text with String.valueOf.
	 */
	private Map<Integer, Object> systemMsgMap;

	/**
	 * Building the table here means infoOrSystemMsg never meets a null map on an instance made
	 * through this constructor.
	 */
	public ParamsAndToastTools() {
		systemMsg();
	}

	/**
	 * 错误处理
	 */
	public void errorHandle(Context context, int code, String responseString) {
		// The message is taken from the response body, or from systemMsgMap by code when the body
		// has no info. responseString may be empty; otherwise the "data" field is read first.
		JSONObject response = (responseString == null || responseString.equals("")) ? null
				: JSONObject.parseObject(responseString);
		// fastjson's getString returns a nested object's JSON text, which is why the branch below
		// parses dataStr a second time.
		String dataStr = response == null ? null : response.getString(
				RESPONSE_PARAMS_SUCCESS_DATA);
		// A non-empty "data" makes info come from inside it, not from the top level:
		// {"data":{"info":"A"},"info":"B"} shows "A". Non-empty data must be JSON object text for
		// the parse below.
		if (dataStr != null && !dataStr.equals("")) {
			// If the nested info is missing or empty, infoOrSystemMsg falls back to the table
			// entry for code.
			MyToast toast = new MyToast(context, infoOrSystemMsg(code,
					JSONObject.parseObject(dataStr).getString(
							RESPONSE_PARAMS_SUCCESS_INFO)));
			toast.show();
		} else {
			// This branch runs for an empty body, an absent "data" or an empty "data". With an
			// empty body, response is null and info is null, so code 105 shows the room-not-found
			// entry from the table.
			ParamsAndToastTools.this.toastMsg(context, infoOrSystemMsg(code,
					response == null ? null : response.getString(
							RESPONSE_PARAMS_SUCCESS_INFO)));
		}

	}

	/**
	 * Resolution order is a non-empty info, then the table entry, then info unchanged. For
	 * example, code 9999 with null info returns null, and code 9999 with "" returns "".
	 */
	private String infoOrSystemMsg(int code, String info) {
		if (info != null && !info.equals("")) {
			return info;
		}
		// code is boxed to an Integer for the lookup, so negative keys such as -1 match like any
		// other.
		Object mapped = systemMsgMap.get(code);
		return mapped == null ? info : String.valueOf(mapped);
	}

	/**
	 * 系统返回的信息
	 */
	public void systemMsg() {
		// A fresh map is created on every call, so calling systemMsg again discards and rebuilds
		// the table rather than adding to it.
		systemMsgMap = new HashMap<Integer, Object>();
		// -1 is the only negative key in the table.
		systemMsgMap.put(-1, "网络连接失败，无法进入房间");
		systemMsgMap.put(1, "请求Url错误");
		systemMsgMap.put(2, "请求协议错误");
		systemMsgMap.put(3, "认证错误");
		systemMsgMap.put(4, "参数错误");
		systemMsgMap.put(5, "数据库操作错误");
		systemMsgMap.put(6, "信息校验错误");
		systemMsgMap.put(7, "文件系统操作错误");
		systemMsgMap.put(8, "上传文件错误");
		systemMsgMap.put(9, "数据格式错误");
		systemMsgMap.put(101, "用户不存在");
		systemMsgMap.put(102, "用户没有操作的权限");
		systemMsgMap.put(103, "聊天服务器返回错误信息");
		systemMsgMap.put(104, "无法连接聊天服务器");
		systemMsgMap.put(105, "房间不存在");
		systemMsgMap.put(106, "用户未登录");
		systemMsgMap.put(107, "当前房间直播中");
		systemMsgMap.put(108, "当前房间没有直播");
		systemMsgMap.put(109, "数据不存在");
		systemMsgMap.put(110, "删除数据失败");
		systemMsgMap.put(111, "用户已经登录");
		systemMsgMap.put(112, "第三方登录返回错误");
		systemMsgMap.put(113, "用户未激活");
		systemMsgMap.put(114, "用户已经从房间踢出");
		systemMsgMap.put(115, "验证码输入错误");
		systemMsgMap.put(116, "验证串失效");
		systemMsgMap.put(117, "用户名已经存在");
		systemMsgMap.put(118, "您已经是签约主播");
		systemMsgMap.put(119, "是签约家族主播");
		systemMsgMap.put(120, "您申请的签约还在审核中");
		systemMsgMap.put(121, "不是签约主播");
		systemMsgMap.put(122, "签约家族在审核中");
		systemMsgMap.put(123, "账户未冻结");
		systemMsgMap.put(124, "已冻结或未签约");
		systemMsgMap.put(125, "昵称已经存在");
		systemMsgMap.put(126, "昵称全为数字");
		systemMsgMap.put(127, "请求失效");
		systemMsgMap.put(128, "该手机号已绑定账号");
		systemMsgMap.put(129, "未绑定邮箱");
		systemMsgMap.put(130, "获取房间列表参数错误");
		systemMsgMap.put(131, "家族不存在");
		systemMsgMap.put(132, "您已经是家族主播</br>请退出家族后再来创建");
		systemMsgMap.put(133, "创建的家族正在审核中");
		systemMsgMap.put(134, "未冻结状态");
		systemMsgMap.put(135, "已处于冻结状态");
		systemMsgMap.put(136, "已经有家族");
		systemMsgMap.put(137, "没有家族");
		systemMsgMap.put(138, "座位数值不够大");
		systemMsgMap.put(139, "聊豆不足,您可以通过签到和日常任务获取");
		systemMsgMap.put(140, "聊币不足");
		systemMsgMap.put(141, "收益不足");
		systemMsgMap.put(142, "家族长信息错误");
		systemMsgMap.put(143, "用户权限不足");
		systemMsgMap.put(144, "家族长无法退出家族");
		systemMsgMap.put(145, "不是该主播的族长");
		systemMsgMap.put(146, "家族与主播不对应");
		systemMsgMap.put(147, "不是签约主播，无法加入");
		systemMsgMap.put(148, "不是家族长");
		systemMsgMap.put(149, "不能对自己操作");
		systemMsgMap.put(150, "该用户已被关注");
		systemMsgMap.put(151, "多个连续操作步骤失败");
		systemMsgMap.put(152, "已经有家族");
		systemMsgMap.put(153, "您申请的家族还在审核中");
		systemMsgMap.put(154, "申请记录不存在");
		systemMsgMap.put(155, "已经是签约主播");
		systemMsgMap.put(156, "权限不对");
		systemMsgMap.put(157, "该座驾不存在");
		systemMsgMap.put(158, "今天您的魅力已经送完,请明天继续赠送");
		systemMsgMap.put(159, "没有任何数据");
		systemMsgMap.put(160, "安全问题修改失败");
		systemMsgMap.put(161, "您已经购买了黄金守护");
		systemMsgMap.put(162, "分享时未关注该主播");
		systemMsgMap.put(163, "当前没有已创建的家族，无法加入");
		systemMsgMap.put(164, "使用第三方登录，无法修改密码");
		systemMsgMap.put(165, "未找到该座驾信息");
		systemMsgMap.put(166, "座驾状态已经是这个状态");
		systemMsgMap.put(167, "座驾已经过期");
		systemMsgMap.put(168, "未绑定手机");
		systemMsgMap.put(169, "手机验证码发送失败");
		systemMsgMap.put(170, "已经有绑定手机");
		systemMsgMap.put(171, "您的家族名重名");
		systemMsgMap.put(172, "您的家族徽章重名");
		systemMsgMap.put(173, "缺少需要的照片");
		systemMsgMap.put(174, "VIP等级不足");
		systemMsgMap.put(175, "富豪等级不足");
		systemMsgMap.put(176, "安全问题错误");
		systemMsgMap.put(177, "您的魅力还在努力积攒中，请耐心等候");
		systemMsgMap.put(178, "您的魅力值不足,购买VIP并升级可以提高魅力获取速度并提高上限");
		systemMsgMap.put(179, "今日免费礼物已达到上限");
		systemMsgMap.put(180, "时间还没到，无法领取免费聊豆");
		systemMsgMap.put(181, "昵称已被注册");
		systemMsgMap.put(182, "管理员数量超过限制");
		systemMsgMap.put(183, "豆子密钥错误");
		systemMsgMap.put(184, "已签到");
		systemMsgMap.put(185, "您没有可领取的奖品");
		systemMsgMap.put(186, "奖品不存在");
		systemMsgMap.put(187, "不是守护");
		systemMsgMap.put(188, "背包物品不足");
		systemMsgMap.put(189, "该用户已经是您的房管了！");
		systemMsgMap.put(190, "您拥有的房管已达上限，添加失败！");
		systemMsgMap.put(191, "没有开播房间");
		systemMsgMap.put(192, "充值未完成");
		systemMsgMap.put(193, "豆子秀吧接口返回错误");
		systemMsgMap.put(194, "公告长度超过50个字了");
		systemMsgMap.put(195, "被操作者已是当前等级");
		systemMsgMap.put(196, "时间不能为空");
		systemMsgMap.put(197, "此号码已经绑定过");
		systemMsgMap.put(198, "该用户是超级管理员，操作无效！");
		systemMsgMap.put(199, "手机号码为空");
		systemMsgMap.put(200, "验证码已过期");
		systemMsgMap.put(201, "申请信息不完整");
		systemMsgMap.put(202, "该申请不可被同意加入家族了");
		systemMsgMap.put(203, "您已经购买了至尊VIP，无法再购买普通VIP");
		systemMsgMap.put(204, "没有设定密保，请使用其他方式找回");
		systemMsgMap.put(205, "没有绑定手机，请使用其他方式找回");
		systemMsgMap.put(206, "此号码已经注册过");
		systemMsgMap.put(207, "该主播当日剩余可接受收益不足");
		systemMsgMap.put(208, "贵宾号不能给非保底底薪主播送礼物");
		systemMsgMap.put(209, "私信不存在");
		systemMsgMap.put(210, "不能编辑非自己的私信");
		systemMsgMap.put(211, "未设置坐标");
		systemMsgMap.put(212, "您被超级管理员终止了直播");
		systemMsgMap.put(213, "超级管理员不能操作等级权限");
		systemMsgMap.put(243, "今天的免费短信已用完，请明天再来");
		// 265 and 3005 map to empty strings, so with no info text the resolved message is ""
		// rather than null.
		systemMsgMap.put(265, "");

		// The four-digit codes form a separate range; 3003 and 3004 share one message, as do 3001
		// and 3006.
		systemMsgMap.put(1001, "房间Id错误或者房间不存在");
		systemMsgMap.put(2007, "用户不在线或不存在");
		systemMsgMap.put(3001, "账号已注册");
		systemMsgMap.put(3002, "用户不存在");
		systemMsgMap.put(3003, "账号不存在或密码错误");
		systemMsgMap.put(3004, "账号不存在或密码错误");
		systemMsgMap.put(3005, "");
		systemMsgMap.put(3006, "账号已注册");
	}

	/**
	 * Shows msg exactly as given. errorHandle's top-level path calls this, while its "data" path
	 * builds a MyToast inline in the same way.
	 */
	public void toastMsg(Context context, String msg) {
		MyToast toast = new MyToast(context, msg);
		toast.show();
	}

}
