/*
 * Holds the server addresses the app uses, as public static strings built once when the class
 * initializes. root_url is read from the syrifen.server system property and falls back to the
 * fixed host. Every other field given an initializer is root_url plus a fixed path. Static fields
 * initialize in declaration order, so root_url must stay declared before all the fields that use
 * it. None of the fields is final, so assigning root_url later leaves every address already built
 * unchanged.
 */
package com.ixravel.syrifen.tools;

/**
 * 网络请求URL配置
 */
public class NetWorkInfo {
	/**
	 * app网址
	 */
	public static String root_url = System.getProperty("syrifen.server", "https://app.starshow.example");
	/**
	 * session
	 */
	public static String session_url = root_url + "/session";
	/**
	 * 升级
	 */
	public static String update_url = root_url + "/session/getversion";
	/**
	 * 聊天敏感词
	 */
	public static String sensitive_url = root_url + "/rooms/sysconfig";
	/**
	 * 地主列表
	 */
	public static String richer_config_url = root_url + "/configs/getricherconfig";
	/**
	 * 推送接口
	 */
	public static String pushService_url = root_url + "/pushs/deviceinfo";
	/**
	 * session过期更新接口
	 */
	public static String sessionUpdate_url = root_url + "/session/getsession";
	/**
	 * 登录状态检测
	 */
	public static String check_login_statu = root_url + "/session/loginstatus";
	/**
	 * 推荐关注拒绝
	 */
	public static String tuijianmano = root_url + "/actions/refuserec";
	/**
	 * 推荐关注同意
	 */
	public static String tuijianmayes = root_url + "/actions/fillrec";

    /**
	 * 三方登录
	 */
	public static String third_party_login_url = root_url + "/actions/loginofthird";
	/**
	 * 登录
	 */
	public static String login_url = root_url + "/actions/login";
	/**
	 * 手机注册
	 */
	public static String mobile_phone_registration_url = root_url + "/users/phone";

	/**
	 * 注册
	 */
	public static String registration_url = root_url + "/users/";
	/**
	 * 获取注册验证码
	 */
	public static String registration_code_url = root_url + "/users/newsmscode";
	/**
	 * 短信验证码验证
	 */
	public static String phone_msg_commit_url = root_url + "/actions/phonesmslogin";
	/**
	 * 短信登陆
	 */
	public static String phone_msg_login_url = root_url+"/actions/newsendphoneloginsms";
	public static String phone_userlist_url = root_url+"/actions/phonesmsusers";
	/**
	 * The path keeps its capital letters, unlike most neighbours; URL paths are matched
	 * case-sensitively, so lower-casing it would point at a different address.
	 */
	public static String change_account_url = root_url + "/actions/changeAccount";
	/**
	 * Built from root_url, not from change_account_url, so although it starts with the same path,
	 * changing one field does not alter the other.
	 */
	public static String change_account_login_url = root_url + "/actions/changeAccountLogin";
	/**
	 * 手机号码登陆
	 */
	public static String phone_login_url = root_url + "/actions/phoneuserlogin";
	/**
	 * 手机号码注册
	 */
	public static String phone_number_registration_url = root_url + "/actions/phonesmsreg";
	/**
	 * 第三方登陆发送短信
	 */
	public static String third_login_send_code_url = root_url + "/actions/thirdloignbindphonesms";
	/**
	 * 第三方登陆绑定手机
	 */
	public static String third_login_bound_url = root_url + "/actions/thirdloignbindphone";
	/**
	 * 自动登录
	 */
	public static String auto_login_url = root_url + "/actions/loginbytoken";
	/**
	 * 广场数据
	 */
	public static String square_url = root_url + "/users";
	/**
	 * 新广场数据
	 */
	public static String new_square_url = root_url + "/users/newlist";
	/**
	 * 广场顶部事件
	 */
	public static String banner_url = root_url + "/actions/geteventlist";
	/**
	 * 广场顶部广告
	 */
	public static String enter_image_url = root_url + "/actions/getbannerslist";
	/**
	 * 上传用户坐标
	 */
	public static String sendLocation_url = root_url + "/actions/setusercoordinate";
	/**
	 * 签到
	 */
	public static String sign_url = root_url + "/sign";
	/**
	 * 签到领取奖品
	 */
	public static String signReward_url = root_url + "/sign/reward";
	/**
	 * 绑定手机发验证码
	 */
	public static String bind_phone_code_url = root_url + "/users/bindphonesendcode";
	/**
	 * 解绑手机发验证码
	 */
	public static String unbind_phone_code_url = root_url + "/users/unbindphonesendcode";
	/**
	 * 绑定手机
	 */
	public static String bind_phone_url = root_url + "/users/bindphone";
	/**
	 * 解绑手机
	 */
	public static String unbind_phone_url = root_url + "/users/unbindphone";
	/**
	 * 用户信息
	 */
	public static String user_info_url = root_url + "/users/";
	/**
	 * 更新用户名
	 */
	public static String update_user_name = root_url + "/actions/setusername";
	/**
	 * 修改用户密码
	 */
	public static String updatePw_url = root_url + "/users/mofpwd";
	/**
	 * 重置用户密码
	 */
	public static String reset_password_url = root_url + "/actions/resetpwd";
	/**
	 * 初始化用户密码
	 */
	public static String set_password_url = root_url + "/actions/initpassword";
	/**
	 * 注销
	 */
	public static String login_out_url = root_url + "/actions/logout";
	/**
	 * 上传头像
	 */
	public static String upload_head_url = root_url + "/users/avatar";
	/**
	 * 修改昵称
	 */
	public static String updateNick_url = root_url + "/actions/updatenickname";
	/**
	 * 发送验证码
	 */
	public static String send_code_url = root_url + "/actions/sendcodetophone";
	/**
	 * 密码找回_手机验证
	 */
	public static String back_by_phone_url = root_url + "/actions/checkpwdbyphone";
	/**
	 * 密码找回_密保验证
	 */
	public static String back_by_secure_url = root_url + "/actions/checkpwdbysecure";
	/**
	 * 修改个性签名
	 */
	public static String update_signature_url = root_url + "/actions/updatesignature";
	/**
	 * 获取关注列表
	 */
	public static String get_focus_url = root_url + "/followers/focus";
	/**
	 * 推荐关注列表
	 */
	public static String attenteRecommend_url = root_url + "/actions/recommfocuslist";
	/**
	 * 取消关注
	 */
	public static String cancel_attente_url = root_url + "/followers/del";
	/**
	 * 是否关注
	 */
	public static String is_attente_url = root_url + "/followers/isfans";
	/**
	 * 关注用户
	 */
	public static String attente_user_url = root_url + "/followers/add";
	/**
	 * 获取粉丝信息
	 */
	public static String get_fans_url = root_url + "/followers/fans";
	/**
	 * 检测账号是否存在
	 */
	public static String check_account_url = root_url + "/actions/checkuserexists";
	/**
	 * 用户安全 密保设置
	 */
	public static String user_security_url = root_url + "/actions/secure";

	/**
	 * 排行榜
	 */
	public static String rank_url = root_url + "/rank";
	/**
	 * 战队列表
	 */
	public static String family_url = root_url + "/family";
	/**
	 * 用户反馈
	 */
	public static String feedback_url = root_url + "/roomactions/savesuggestion";
	/**
	 * 商城--骑士
	 */
	public static String mall_guard_url = root_url + "/configs/getguardconfigs";
	/**
	 * 购买骑士
	 */
	public static String buy_guard_url = root_url + "/users/items/guard";
	/**
	 * 获取座驾列表
	 */
	public static String car_config_url = root_url + "/configs/car";
	/**
	 * 更改当前使用的座驾
	 */
	public static String change_car_url = root_url + "/users/items/carstatus";
	/**
	 * 购买座驾
	 */
	public static String buy_car_url = root_url + "/users/items/car";
	/**
	 * vip使用情况
	 */
	public static String vip_list_url = root_url + "/users/items/vipnew";
	/**
	 * 购买vip
	 */
	public static String buy_vip_url = root_url + "/users/items/vip";
	/**
	 * 商城vip
	 */
	public static String mall_vip_url = root_url + "/configs/getvipconfigs";
	/**
	 * 道具列表
	 */
	public static String other_prop_url = root_url + "/users/items/noraml";
	/**
	 * 主播搜索
	 */
	public static String search_anchor_url = root_url + "/roomactions/searchdetail";
	/**
	 * 从系统获取机器人
	 */
	public static String get_robot_from_system = root_url + "/rooms/sysconfig";
	/**
	 * Ends with a slash, so a segment appended directly lands under /rooms/, while a segment that
	 * itself starts with a slash would produce a double slash. The /rooms/sysconfig path used by
	 * sensitive_url and get_robot_from_system sits beneath this prefix.
	 */
	public static String room_url = root_url + "/rooms/";
	/**
	 * 直播猜你喜欢
	 */
	public static String liveRecommend_url = root_url + "/roomactions/getguessroom";
	/**
	 * Room相关操作
	 */
	public static String room_action_url = root_url + "/roomactions/";
	/**
	 * 背包配置列表
	 */
	public static String room_bags_config_url = root_url + "/configs/bags";
	/**
	 * 用户背包信息
	 */
	public static String user_bags_info_url = root_url + "/rooms/bags";
	/**
	 * 读取普通礼物列表
	 */
	public static String gift_config_url = root_url + "/configs/gift";

	/**
	 * 更新在线时长
	 */
	public static String coin_statu_url = root_url + "/roomactions/setonlinecoin";
	/**
	 * 获取喇叭数量
	 */
	public static String get_horn_count = root_url + "/roomactions/userhorn";
	/**
	 * 获取在线时长
	 */
	public static String task_statu_url = root_url + "/roomactions/checkreward";
	/**
	 * 领取在线时长
	 */
	public static String get_coin_url = root_url + "/roomactions/openrewardbox";
	/**
	 * 获取管理员列表
	 */
	public static String get_managers_url = root_url + "/roomactions/getroommanagers";
	/**
	 * 获取在线观众列表
	 */
	public static String get_audiences_url = root_url + "/roomactions/getroomusers";
	/**
	 * 主播举报
	 */
	public static String anchor_report_url = root_url + "/roomactions/addinform";
	/**
	 * 获取流名称
	 */
	public static String get_stream_url = root_url + "/rooms/getstreamname";
	/**
	 * 获取每日任务
	 */
	public static String get_dailytasks_url = root_url + "/actions/getusertask";
	/**
	 * 获取等级限制
	 */
	public static String get_room_limits = root_url + "/rooms/checkroomlimit";
	/**
	 * 获取房间密码
	 */
	public static String get_room_password = root_url + "/rooms/checkroompwd";
	/*******************************************************************************************
	 * 充值url
	 *****************************************************************************************/
	public static String alipay_order = root_url + "/charging/alipayaddorder";
	/**
	 * Ends with a slash, as do wx_pay_order and both return addresses below, whereas alipay_order
	 * and yl_pay_order do not. Appending a segment to the slash-terminated ones needs no
	 * separator; appending to the others does.
	 */
	public static String ping_pay_order = root_url + "/charging/pingaddorder/";
	// 微信支付
	public static String wx_pay_order = root_url + "/charging/wxpayaddorder/";
	// 银联支付
	public static String yl_pay_order = root_url + "/charging/unionaddorder";
	public static String wx_call_back_pay_complete = root_url + "/charging/wxpayreturn/";
	/**
	 * Paired with wx_call_back_pay_complete: same /charging prefix and trailing slash, differing
	 * only in the alipayreturn path.
	 */
	public static String alipay_call_back_pay_complete = root_url + "/charging/alipayreturn/";
	
	/**
	 * 签到状态
	 */
	public static String signStateUrl = root_url + "/sign/signstatus";

	/**
	 * Points at an /images/ directory on the same host rather than an action endpoint; the
	 * trailing slash lets a file name be appended directly, e.g. root_url + /images/car/ + a file
	 * name.
	 */
	public static String car_icon_url = root_url + "/images/car/";
	/**
	 * Has no initializer, so it holds null after class initialization; string concatenation with
	 * it would yield the text null instead of throwing, and it only gets a value if some code
	 * assigns it.
	 */
	public static String gift_count_config_url;
	/**
	 * Like gift_count_config_url, starts as null; the four uninitialized fields are the only ones
	 * here not derived from root_url, so a new root_url does not reach them.
	 */
	public static String red_record_url;
	/**
	 * Also null until assigned; reading it before then gives null, and calling a String method on
	 * it would throw NullPointerException.
	 */
	public static String grab_red_url;
	public static String send_red_url;
	/**
	 * Another /images/ directory prefix, slash-terminated like car_icon_url and fixed from
	 * root_url at class initialization.
	 */
	public static String small_item_config_url = root_url + "/images/smallitem/";
	/**
	 * A directory separate from /images/car/, so the same file name joined to car_icon_url and to
	 * this prefix resolves to two different addresses.
	 */
	public static String specialcar_icon_url = root_url + "/images/specialcar/";
	/**
	 * Directory under /images/biggift/; unlike gift_config_url, which is the /configs/gift
	 * endpoint, this is a path under /images/.
	 */
	public static String big_gift_config_url = root_url + "/images/biggift/";
	/**
	 * Same /images/ pattern; the path segment giftconfig differs from the /configs/gift endpoint
	 * held in gift_config_url.
	 */
	public static String app_gift_config_url = root_url + "/images/giftconfig/";
	/**
	 * Directory prefix under /images/goods/, joined with a file name by plain concatenation
	 * because of the trailing slash.
	 */
	public static String app_good_url = root_url + "/images/goods/";
	/**
	 * Distinct from gift_config_url and big_gift_config_url: this one is the /images/gift/
	 * directory.
	 */
	public static String gift_icon_url = root_url + "/images/gift/";
	/**
	 * Directory prefix /images/item/; small_item_config_url is a separate /images/smallitem/
	 * directory.
	 */
	public static String item_icon_url = root_url + "/images/item/";
	/**
	 * The /images/other/ directory, built the same way as the prefixes above.
	 */
	public static String app_other_url = root_url + "/images/other/";
	public static String app_rights_config_url = root_url + "/images/rights/";
	
	/**
	 * Ends with a slash while the forward and reply addresses below do not, so this one alone is
	 * ready for a segment appended directly.
	 */
	public static String dynamicSendUrl = root_url + "/dynamics/";
	/**
	 * Built from root_url rather than dynamicSendUrl, so the forward address stays at
	 * /dynamics/forward however the prefix field is changed later.
	 */
	public static String dynamicTransmitUrl = root_url + "/dynamics/forward";
	/**
	 * Sibling of the forward address under /dynamics, with no trailing slash.
	 */
	public static String dynamicCommentUrl = root_url + "/dynamics/reply";

	// 获取竞猜下注信息
	public static String get_bit_list_url = root_url + "/roomactions/getbettinglist";
	// 投注
	public static String bet_points_url = root_url + "/roomactions/betpoints";
	// 获取竞猜下注记录
	public static String get_bet_record_url = root_url + "/roomactions/getbetlog";
	// 检测竞猜是否有警告
	public static String check_warningbet_url = root_url + "/roomactions/checkhaswarningbet";
	// 检测当前登陆账号是否开通聊天、摄像头权限
	public static String get_task_statu_url = root_url + "/actions/gettaskstatus";
	//开通聊天功能 
	public static String set_talk_statu_url = root_url + "/actions/settotaltalk";
	//开通摄像头功能
	public static String set_watch_time_url = root_url + "/actions/settotalwatch";
	// 获取正在直播的主播
	public static String get_anchormovieinfo_url = root_url + "/roomactions/getanchormovieinfo";
	// 分享任务
	public static String share_task_url = root_url + "/actions/share";
	
	//更多里面的列表
	public static String get_functions_url = root_url + "/rooms/morefunc";
	
	/***************百宝箱***********************/
	//近期揭晓
	public static String get_recent_treasure = root_url + "/treasure/getrecent";
	//正在竞猜
	public static String get_opening_treasure = root_url + "/treasure/getopening";
	//全部宝物
	public static String get_all_treasure = root_url + "/treasure/getallgoodslist";
	//今日最热
	public static String get_hot_treasure = root_url + "/treasure/gethottest";
	//百宝箱banner
	public static String get_treasures_banner_url = root_url + "/treasure/getbanners";
	//获取商品信息
	public static String get_good_info_url = root_url + "/treasure/getgoodsinfo";
	//投注
	public static String do_betting_url = root_url + "/treasure/dobetting";
	//投注结果
	public static String get_bet_history_url = root_url + "/treasure/getbetresults";
	//各房间投注列表
	public static String get_onehighlist_url = root_url + "/treasure/getroomsbetlist";


	/**
	 *  获取主播数据
	 */
	public static String get_anchordata_url = root_url + "/home/getanchorinfo";
	/**
	 *  获取主播贡献数据
	 */
	public static String get_fansranking_url = root_url + "/home/getfanscontribute";
	
	/**
	 *  获取主播节目列表
	 */
	public static String get_show_program = root_url + "/show/getShowList";
	/**
	 *  获取购买节目列表
	 */
	public static String get_buy_show = root_url + "/show/getBuyShowList";
	/**
	 *  获取选中的节目
	 */
	public static String getOptionShow = root_url + "/show/getOptionShow";
	/**
	 *  购买节目
	 */
	public static String show_buy_show = root_url + "/show/buyShow";
	
	
	/**
	 * 获取滑动图片JS
	 */
	public static String get_pic_code_url = root_url+"/actions/getsecurityscript";
	/**
	 * 获取滑动图片
	 */
	public static String pic_code_url = root_url+"/actions/getsecurityimage";
	
	/*****************************************************************************************
	 * 过年红包相关URL
	 ******************************************************************************************/
	/**
	 * 获取春运红包信息
	 */
	public static String  getSpringFestivalInfo = root_url+"/roomactions/getspringfestivalinfo";
	
	/****************************骰子游戏*****************************************************/
	//获取骰子游戏信息
	public static String GET_SICBOGAMEINFO_URL = root_url + "/dicegame/getinfo";
	/**
	 * The dice-game addresses all share /dicegame/. Despite their upper-case names they are
	 * mutable static strings like the rest, set once from root_url.
	 */
	public static String GET_LASTGAMERESUK_URL = root_url + "/dicegame/getlastinfo";
	/**
	 * Paired with POST_NOTBEBANKER_URL below: /dicegame/bedeclarer and /dicegame/canceldeclare are
	 * two separate endpoints.
	 */
	public static String POST_BEBANKER_URL = root_url + "/dicegame/bedeclarer";
	public static String POST_NOTBEBANKER_URL = root_url + "/dicegame/canceldeclare";
	public static String POST_BANKERSTARTGAME_URL = root_url + "/dicegame/startgame";
	public static String POST_PLAYBET_URL = root_url + "/dicegame/stake";
	/**
	 * Named without the _URL suffix its neighbours carry, but it holds an address the same way:
	 * root_url plus /dicegame/opendice.
	 */
	public static String POST_BANKEROPENDICE = root_url + "/dicegame/opendice";
	
	/***************************手机直播相关接口*********************************/
	//手机直播 开始直播 停止直播 ,设置房间标题
	public static String post_phonelive_start = root_url + "/approom/startpublish";
	/**
	 * Shares the /approom prefix with the start and stop addresses around it; each depends only on
	 * root_url, so their relative order does not matter for initialization.
	 */
	public static String post_phonelive_title = root_url + "/approom/setroomtitle";
	/**
	 * Ends without a slash, like post_phonelive_start, so the two differ only in startpublish
	 * versus stoppublish.
	 */
	public static String post_phonelive_end = root_url + "/approom/stoppublish";
	//手机直播 房间信息
	public static String GET_PHONE_LIVE_ROOMINFO = root_url + "/approom/getroominfo";
	//手机直播 加入观众直播记录
	public static String ADD_PHONE_LIVE_AUDIENCE = root_url + "/approom/addliveaudiencelog";
	/**
	 * 检测主播是否处于签到状态
	 */
	public static String check_sign_statu = root_url + "/approom/checksigninfo";

}
