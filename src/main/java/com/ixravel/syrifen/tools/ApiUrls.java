/*
 * Holds the app's request and image URLs as public static strings grouped by feature, each either
 * copying a NetWorkInfo field or appending a fixed path to NetWorkInfo.root_url. Every value is
 * computed once, in declaration order, when the class is first initialized. From then on each
 * field holds its own reference and does not follow later changes to NetWorkInfo. Many fields
 * start with the same value, yet each is a separate variable, so giving one a new value leaves its
 * twins unchanged.
 */
package com.ixravel.syrifen.tools;

/**
 * 网络请求URL配置(新名称)：与NetWorkInfo同一接口时取其字段，其余为root_url下的路径。
 * 字段非final：NetWorkInfo的字段非final，部分字段运行时由服务器配置改写。
 */
public class ApiUrls {
	/**
	 * app网址
	 */
	public static String baseUrl = NetWorkInfo.root_url;
	/**
	 * restUrl and restBaseUrl start equal to baseUrl but do not move if baseUrl is later
	 * reassigned.
	 */
	public static String restUrl = NetWorkInfo.root_url;
	public static String restBaseUrl = NetWorkInfo.root_url;

	/*********************** session / 登录 / 注册 ***********************/
	public static String deviceInfoUrl = NetWorkInfo.session_url;
	/**
	 * UPDATE_URL and versionCheckUrl both copy update_url and start out as the same string.
	 */
	public static String messageUrl = NetWorkInfo.pushService_url;
	public static String UPDATE_URL = NetWorkInfo.update_url;
	public static String versionCheckUrl = NetWorkInfo.update_url;
	// 补丁检测
	public static String VERSION_PATCH_URL = NetWorkInfo.root_url + "/session/getpatch";
	/**
	 * The three login fields take three different NetWorkInfo sources; THIRD_PARTY_LOGIN_URL below
	 * repeats thirdLoginUrl's source.
	 */
	public static String accountLoginUrl = NetWorkInfo.login_url;
	public static String phoneLoginUrl = NetWorkInfo.auto_login_url;
	public static String thirdLoginUrl = NetWorkInfo.third_party_login_url;
	public static String THIRD_PARTY_LOGIN_URL = NetWorkInfo.third_party_login_url;
	// 第三方账号绑定
	public static String bindAccountUrl = NetWorkInfo.root_url + "/actions/bindthird";
	/**
	 * SEND_CODE_URL and SMS_LOGIN_URL come from two different NetWorkInfo fields, so sending a
	 * code and submitting it are separate addresses.
	 */
	public static String SEND_CODE_URL = NetWorkInfo.phone_msg_login_url;
	public static String SMS_LOGIN_URL = NetWorkInfo.phone_msg_commit_url;
	public static String UID_LOGIN_URL = NetWorkInfo.phone_login_url;
	public static String sendCodeUrl = NetWorkInfo.registration_code_url;
	public static String REGISTER = NetWorkInfo.phone_number_registration_url;
	public static String sendSmsCodeUrl = NetWorkInfo.third_login_send_code_url;
	public static String boundPhoneLoginUrl = NetWorkInfo.third_login_bound_url;
	public static String captchaUrl = NetWorkInfo.get_pic_code_url;
	public static String captchaImageUrl = NetWorkInfo.pic_code_url;

	/*********************** 密码 / 手机 / 用户资料 ***********************/
	public static String accountVerifyUrl = NetWorkInfo.check_account_url;
	public static String verifyCodeUrl = NetWorkInfo.user_security_url;
	public static String SEND_SECCODE_URL = NetWorkInfo.send_code_url;
	public static String CHECK_SECCODE_URL = NetWorkInfo.back_by_phone_url;
	public static String verifyAnswerUrl = NetWorkInfo.back_by_secure_url;
	public static String resetPasswordUrl = NetWorkInfo.reset_password_url;
	public static String setPasswordUrl = NetWorkInfo.set_password_url;
	public static String changePasswordUrl = NetWorkInfo.updatePw_url;
	public static String logoutUrl = NetWorkInfo.login_out_url;
	/**
	 * settingsUrl starts with the same value as logoutUrl, since both copy login_out_url.
	 */
	public static String settingsUrl = NetWorkInfo.login_out_url;
	public static String bindMobileSendCodeUrl = NetWorkInfo.bind_phone_code_url;
	public static String changeMobileSendCodeUrl = NetWorkInfo.unbind_phone_code_url;
	public static String bindPhoneUrl = NetWorkInfo.bind_phone_url;
	public static String verifySmsCodeUrl = NetWorkInfo.unbind_phone_url;
	public static String uploadAvatarUrl = NetWorkInfo.upload_head_url;
	public static String nicknameUrl = NetWorkInfo.updateNick_url;
	public static String usernameUrl = NetWorkInfo.update_user_name;
	public static String signatureUrl = NetWorkInfo.update_signature_url;
	// 以下均为 users/{uid}
	public static String userInfoUrl = NetWorkInfo.user_info_url;
	/**
	 * The six fields from here to sessionInfoUrl all start with userInfoUrl's value; changing one
	 * at runtime does not change the others.
	 */
	public static String USER_INFO_URL = NetWorkInfo.user_info_url;
	public static String USER_DETAIL = NetWorkInfo.user_info_url;
	public static String USER_CASH_URL = NetWorkInfo.user_info_url;
	public static String userLevelUrl = NetWorkInfo.user_info_url;
	public static String guardInfoUrl = NetWorkInfo.user_info_url;
	public static String sessionInfoUrl = NetWorkInfo.user_info_url;
	// 账户余额
	public static String accountInfoUrl = NetWorkInfo.root_url + "/users/accountinfo";
	// 上传所在城市
	public static String chatUrl = NetWorkInfo.root_url + "/actions/setusercity";
	/**
	 * LOCATION_URL copies sendLocation_url and is a different value from chatUrl above, which is a
	 * fixed path under root_url.
	 */
	public static String LOCATION_URL = NetWorkInfo.sendLocation_url;
	// 同一手机的账号列表 / 切换到其中一个账号(uid)
	public static String PHONE_VERIFY = NetWorkInfo.change_account_url;
	/**
	 * USER_INFO is not an alias of USER_INFO_URL: it copies change_account_login_url, not
	 * user_info_url.
	 */
	public static String USER_INFO = NetWorkInfo.change_account_login_url;

	/*********************** 广场 / 首页 ***********************/
	public static String liveUsersUrl = NetWorkInfo.new_square_url;
	public static String squareDataUrl = NetWorkInfo.enter_image_url;
	// 启动页广告
	public static String adListUrl = NetWorkInfo.root_url + "/actions/getadlist";
	/**
	 * ANCHOR_INFO_URL copies richer_config_url, while anchorInfoUrl further down copies
	 * get_anchordata_url; the two similar names hold different sources.
	 */
	public static String ANCHOR_INFO_URL = NetWorkInfo.richer_config_url;
	public static String ROBOT_URL = NetWorkInfo.get_robot_from_system;
	public static String RANK_LIST = NetWorkInfo.rank_url;
	public static String familyDetailUrl = NetWorkInfo.family_url;
	public static String feedbackUrl = NetWorkInfo.feedback_url;
	public static String searchAnchorUrl = NetWorkInfo.search_anchor_url;
	public static String dailyTasksUrl = NetWorkInfo.get_dailytasks_url;
	public static String taskUrl = NetWorkInfo.get_task_statu_url;
	// 领取任务奖励
	public static String taskRewardUrl = NetWorkInfo.root_url + "/actions/gettaskreward";
	public static String shareRewardUrl = NetWorkInfo.share_task_url;
	public static String signBaseUrl = NetWorkInfo.sign_url;
	public static String checkAnchor = NetWorkInfo.check_sign_statu;
	// 邀请码
	public static String inviteCodeUrl = NetWorkInfo.root_url + "/actions/getinvitecode";
	/**
	 * With root_url R this is R/actions/bindinvitecode, a sibling of inviteCodeUrl's
	 * R/actions/getinvitecode.
	 */
	public static String bindInviteUrl = NetWorkInfo.root_url + "/actions/bindinvitecode";

	/*********************** 关注 / 粉丝 ***********************/
	public static String ATTENTION_LIST_URL = NetWorkInfo.get_focus_url;
	/**
	 * SEARCH_HISTORY_URL copies attenteRecommend_url, while RECOMMEND_URL copies sensitive_url,
	 * the same source as ROOM_SETTINGS_URL, so those two share a value.
	 */
	public static String SEARCH_HISTORY_URL = NetWorkInfo.attenteRecommend_url;
	public static String RECOMMEND_URL = NetWorkInfo.sensitive_url;
	/**
	 * FANS_LIST and FANS_LIST_URL share one source; so do the three follow fields, the three
	 * cancel fields and the two status fields below.
	 */
	public static String FANS_LIST = NetWorkInfo.get_fans_url;
	public static String FANS_LIST_URL = NetWorkInfo.get_fans_url;
	public static String ADD_FOLLOW_URL = NetWorkInfo.attente_user_url;
	public static String followUrl = NetWorkInfo.attente_user_url;
	public static String attendanceUrl = NetWorkInfo.attente_user_url;
	public static String CANCEL_ATTENTION_URL = NetWorkInfo.cancel_attente_url;
	public static String CANCEL_FOLLOW_URL = NetWorkInfo.cancel_attente_url;
	public static String unfollowUrl = NetWorkInfo.cancel_attente_url;
	public static String FOLLOW_STATUS_URL = NetWorkInfo.is_attente_url;
	public static String checkFollowUrl = NetWorkInfo.is_attente_url;
	// 关注数/粉丝数 followers/count/{uid}
	public static String fansCountUrl = NetWorkInfo.root_url + "/followers/count/";

	/*********************** 主播 ***********************/
	public static String anchorInfoUrl = NetWorkInfo.get_anchordata_url;
	/**
	 * anchorHomeUrl and anchorDetailUrl start with anchorInfoUrl's value.
	 */
	public static String anchorHomeUrl = NetWorkInfo.get_anchordata_url;
	public static String anchorDetailUrl = NetWorkInfo.get_anchordata_url;
	public static String perDataUrl = NetWorkInfo.get_fansranking_url;
	public static String showListUrl = NetWorkInfo.get_show_program;
	public static String buyListUrl = NetWorkInfo.get_buy_show;
	public static String optionShowUrl = NetWorkInfo.getOptionShow;
	public static String submitShowUrl = NetWorkInfo.show_buy_show;
	/**
	 * These home and approom paths end without a separator, unlike fansCountUrl, redPacketUrl and
	 * the image bases, which end in '/' or '?' for text to be appended; for example, root R and
	 * uid 42 give R/followers/count/42 from fansCountUrl.
	 */
	public static String anchorIncomeUrl = NetWorkInfo.root_url + "/home/getanchorincome";
	public static String gameIncomeUrl = NetWorkInfo.root_url + "/home/getgameincome";
	public static String liveDataUrl = NetWorkInfo.root_url + "/home/getlivedata";
	public static String recommendUrl = NetWorkInfo.root_url + "/home/getrecommenddata";
	public static String RECOMMEND_INCOME_LIST = NetWorkInfo.root_url + "/home/getrecommendincome";
	public static String applyAnchorInfoUrl = NetWorkInfo.root_url + "/home/getapplyinfo";
	public static String submitApplyUrl = NetWorkInfo.root_url + "/home/applyanchor";
	public static String POSTER_LIST = NetWorkInfo.root_url + "/approom/getposterlist";
	public static String UPLOAD_POSTER = NetWorkInfo.root_url + "/approom/uploadposter";
	public static String APPLY_POSTER = NetWorkInfo.root_url + "/approom/setposter";
	public static String DELETE_POSTER = NetWorkInfo.root_url + "/approom/delposter";

	/*********************** 房间 ***********************/
	// 以下均为 rooms/{roomId}/...
	public static String roomUrl = NetWorkInfo.room_url;
	/**
	 * The eight fields from here to guardApiUrl all start with roomUrl's value; each must be
	 * reassigned on its own if a new room address is wanted.
	 */
	public static String ROOM_URL = NetWorkInfo.room_url;
	public static String roomApiUrl = NetWorkInfo.room_url;
	public static String ROOM_API_URL = NetWorkInfo.room_url;
	public static String roomApiBaseUrl = NetWorkInfo.room_url;
	public static String roomBaseUrl = NetWorkInfo.room_url;
	public static String roomsUrl = NetWorkInfo.room_url;
	public static String roomUserApiUrl = NetWorkInfo.room_url;
	public static String guardApiUrl = NetWorkInfo.room_url;
	/**
	 * roomInfoUrl comes from GET_PHONE_LIVE_ROOMINFO, not from room_url, so it does not share the
	 * room prefix above.
	 */
	public static String roomInfoUrl = NetWorkInfo.GET_PHONE_LIVE_ROOMINFO;
	public static String streamStatusUrl = NetWorkInfo.get_stream_url;
	// 线路查询
	public static String streamLineUrl = NetWorkInfo.root_url + "/dlhdlget";
	public static String enterRoomUrl = NetWorkInfo.get_room_limits;
	public static String roomPasswordUrl = NetWorkInfo.get_room_password;
	// 主播设置房间密码
	public static String roomPwdUrl = NetWorkInfo.root_url + "/rooms/setroompwd";
	public static String ROOM_SETTINGS_URL = NetWorkInfo.sensitive_url;
	// 主播开播状态
	public static String ROOM_STATUS_URL = NetWorkInfo.root_url + "/approom/getroomstatus";
	// 手机直播：开播、标题、结束、观众记录
	public static String LIVE_START_URL = NetWorkInfo.post_phonelive_start;
	public static String LIVE_TITLE_URL = NetWorkInfo.post_phonelive_title;
	public static String LIVE_END_URL = NetWorkInfo.post_phonelive_end;
	public static String LIVE_AUDIENCE_URL = NetWorkInfo.ADD_PHONE_LIVE_AUDIENCE;
	/**
	 * FUNCTION_URL and functionListUrl both copy get_functions_url.
	 */
	public static String FUNCTION_URL = NetWorkInfo.get_functions_url;
	public static String functionListUrl = NetWorkInfo.get_functions_url;
	/**
	 * giftListUrl and hotGiftUrl share gift_config_url, while giftPackageUrl takes
	 * user_bags_info_url.
	 */
	public static String giftListUrl = NetWorkInfo.gift_config_url;
	public static String hotGiftUrl = NetWorkInfo.gift_config_url;
	public static String giftPackageUrl = NetWorkInfo.user_bags_info_url;
	public static String audienceListUrl = NetWorkInfo.get_audiences_url;
	/**
	 * roomAdminUrl and adminListUrl come from get_managers_url, while managerListUrl,
	 * addManagerUrl and removeManagerUrl further down are fixed roomactions paths; the two groups
	 * are separate values.
	 */
	public static String roomAdminUrl = NetWorkInfo.get_managers_url;
	public static String adminListUrl = NetWorkInfo.get_managers_url;
	public static String reportUrl = NetWorkInfo.anchor_report_url;
	public static String liveStatusUrl = NetWorkInfo.task_statu_url;
	public static String treasureUrl = NetWorkInfo.get_coin_url;
	// 喇叭
	public static String hornUrl = NetWorkInfo.root_url + "/roomactions/sendhorn";
	/**
	 * hornMessageUrl repeats hornUrl's expression, so the two are equal strings built separately.
	 */
	public static String hornMessageUrl = NetWorkInfo.root_url + "/roomactions/sendhorn";
	public static String charmRankUrl = NetWorkInfo.root_url + "/roomactions/getcharmrank";
	public static String userStateUrl = NetWorkInfo.root_url + "/roomactions/getuserflag";
	public static String roomUserStateUrl = NetWorkInfo.root_url + "/roomactions/checkuserinroom";
	public static String forbidStateUrl = NetWorkInfo.root_url + "/roomactions/getforbidstatus";
	public static String setLevelUrl = NetWorkInfo.root_url + "/roomactions/setuserlevel";
	public static String managerListUrl = NetWorkInfo.root_url + "/roomactions/getmanagerlist";
	public static String addManagerUrl = NetWorkInfo.root_url + "/roomactions/addmanager";
	public static String removeManagerUrl = NetWorkInfo.root_url + "/roomactions/delmanager";
	// 红包、抢购等活动页面，房间信息返回后改写
	public static String redPacketUrl = NetWorkInfo.root_url + "/app/red?";
	/**
	 * Like redPacketUrl, this and the next two end in '?', so a query string is appended directly:
	 * root R and a=1 give R/app/reddetail?a=1.
	 */
	public static String redDetailUrl = NetWorkInfo.root_url + "/app/reddetail?";
	public static String vieUrl = NetWorkInfo.root_url + "/app/vie?";
	public static String gameWebUrl = NetWorkInfo.root_url + "/app/game?";

	/*********************** 骰子游戏 ***********************/
	public static String SICBO_GAME_INFO_URL = NetWorkInfo.GET_SICBOGAMEINFO_URL;
	public static String SICBO_LAST_RESULT_URL = NetWorkInfo.GET_LASTGAMERESUK_URL;
	public static String SICBO_BANKER_URL = NetWorkInfo.POST_BEBANKER_URL;
	public static String SICBO_QUIT_BANKER_URL = NetWorkInfo.POST_NOTBEBANKER_URL;
	public static String SICBO_ROUND_START_URL = NetWorkInfo.POST_BANKERSTARTGAME_URL;
	public static String SICBO_BET_URL = NetWorkInfo.POST_PLAYBET_URL;
	// 上庄资金转入
	public static String SICBO_CASH_TRANSFER_URL = NetWorkInfo.root_url + "/dicegame/transfercash";

	/*********************** 商城 ***********************/
	public static String carListUrl = NetWorkInfo.car_config_url;
	/**
	 * carBuyUrl and activateUrl come from NetWorkInfo, while myCarUrl and, further down,
	 * myGuardUrl are fixed paths under root_url.
	 */
	public static String carBuyUrl = NetWorkInfo.buy_car_url;
	public static String activateUrl = NetWorkInfo.change_car_url;
	public static String myCarUrl = NetWorkInfo.root_url + "/users/items/mycar";
	/**
	 * vipListUrl and vipMallUrl share mall_vip_url; myVipUrl copies vip_list_url, so vipListUrl
	 * and myVipUrl are different values.
	 */
	public static String vipListUrl = NetWorkInfo.mall_vip_url;
	public static String vipMallUrl = NetWorkInfo.mall_vip_url;
	public static String buyVipUrl = NetWorkInfo.buy_vip_url;
	public static String myVipUrl = NetWorkInfo.vip_list_url;
	public static String guardListUrl = NetWorkInfo.mall_guard_url;
	public static String buyGuardUrl = NetWorkInfo.buy_guard_url;
	public static String myGuardUrl = NetWorkInfo.root_url + "/users/items/myguard";
	public static String myPropUrl = NetWorkInfo.other_prop_url;

	/*********************** 百宝箱 ***********************/
	public static String treasureListUrl = NetWorkInfo.get_all_treasure;
	public static String bannerListUrl = NetWorkInfo.get_treasures_banner_url;
	public static String topBannerUrl = NetWorkInfo.get_hot_treasure;
	public static String treasureDetailUrl = NetWorkInfo.get_good_info_url;
	public static String betHistoryUrl = NetWorkInfo.get_bet_history_url;
	public static String oneHighBetUrl = NetWorkInfo.do_betting_url;
	/**
	 * TREASURE_BUY_URL and oneHighBetUrl both copy do_betting_url.
	 */
	public static String TREASURE_BUY_URL = NetWorkInfo.do_betting_url;
	public static String oneHighUrl = NetWorkInfo.get_onehighlist_url;

	/*********************** 图片 ***********************/
	public static String imageBaseUrl = NetWorkInfo.root_url + "/images/";
	/**
	 * IMAGE_BASE_URL repeats imageBaseUrl; both end in '/', so a file name is joined directly, as
	 * in R/images/a.png.
	 */
	public static String IMAGE_BASE_URL = NetWorkInfo.root_url + "/images/";
	/**
	 * The eight fields from giftImageUrl to TREASURE_TYPE2_IMAGE_URL all start from gift_icon_url.
	 */
	public static String giftImageUrl = NetWorkInfo.gift_icon_url;
	public static String GIFT_IMAGE_URL = NetWorkInfo.gift_icon_url;
	public static String giftImageBase = NetWorkInfo.gift_icon_url;
	public static String giftImageBaseUrl = NetWorkInfo.gift_icon_url;
	public static String giftIconUrl = NetWorkInfo.gift_icon_url;
	public static String GIFT_ICON_URL = NetWorkInfo.gift_icon_url;
	public static String rewardImageUrl = NetWorkInfo.gift_icon_url;
	public static String TREASURE_TYPE2_IMAGE_URL = NetWorkInfo.gift_icon_url;
	/**
	 * GIFT_CONFIG_IMAGE_URL is not part of the gift icon group: it copies app_gift_config_url, the
	 * same source as appGiftConfigUrl below.
	 */
	public static String GIFT_CONFIG_IMAGE_URL = NetWorkInfo.app_gift_config_url;
	/**
	 * Seven fields from carImageUrl to BOX_REWARD_TYPE4_URL start from car_icon_url;
	 * carSmallImageUrl uses the separate specialcar_icon_url.
	 */
	public static String carImageUrl = NetWorkInfo.car_icon_url;
	public static String CAR_IMAGE_URL = NetWorkInfo.car_icon_url;
	public static String CAR_ICON_URL = NetWorkInfo.car_icon_url;
	public static String carImageBase = NetWorkInfo.car_icon_url;
	public static String carImageBaseUrl = NetWorkInfo.car_icon_url;
	public static String TREASURE_TYPE4_IMAGE_URL = NetWorkInfo.car_icon_url;
	public static String BOX_REWARD_TYPE4_URL = NetWorkInfo.car_icon_url;
	public static String carSmallImageUrl = NetWorkInfo.specialcar_icon_url;
	/**
	 * Eight fields from propIconUrl to BOX_REWARD_TYPE3_URL start from item_icon_url.
	 */
	public static String propIconUrl = NetWorkInfo.item_icon_url;
	public static String propImageUrl = NetWorkInfo.item_icon_url;
	public static String BADGE_ICON_URL = NetWorkInfo.item_icon_url;
	public static String BADGE_IMAGE_URL = NetWorkInfo.item_icon_url;
	public static String badgeImageBase = NetWorkInfo.item_icon_url;
	public static String badgeImageBaseUrl = NetWorkInfo.item_icon_url;
	/**
	 * The treasure and box reward bases split by type number: type 2 uses the gift icon source,
	 * type 3 the item icon source, type 4 the car icon source.
	 */
	public static String TREASURE_TYPE3_IMAGE_URL = NetWorkInfo.item_icon_url;
	public static String BOX_REWARD_TYPE3_URL = NetWorkInfo.item_icon_url;
	public static String FUNCTION_ICON_URL = NetWorkInfo.app_other_url;
	public static String functionIconUrl = NetWorkInfo.app_other_url;
	public static String functionImageBase = NetWorkInfo.app_other_url;
	public static String TREASURE_IMAGE_URL = NetWorkInfo.app_good_url;
	public static String ONE_HIGH_IMAGE_URL = NetWorkInfo.app_good_url;
	public static String vipImageUrl = NetWorkInfo.app_rights_config_url;
	/**
	 * signImageUrl and rewardBackgroundUrl end in '/' like imageBaseUrl and name folders one level
	 * below it.
	 */
	public static String signImageUrl = NetWorkInfo.root_url + "/images/sign/";
	public static String rewardBackgroundUrl = NetWorkInfo.root_url + "/images/reward/";

	/*********************** 服务器下发的资源地址(InitialDataHandler改写) ***********************/
	public static String appGiftUrl = NetWorkInfo.gift_icon_url;
	public static String appCarUrl = NetWorkInfo.car_icon_url;
	public static String appSpCarUrl = NetWorkInfo.specialcar_icon_url;
	public static String appItemUrl = NetWorkInfo.item_icon_url;
	public static String appRightsConfigUrl = NetWorkInfo.app_rights_config_url;
	/**
	 * giftConfigUrl copies gift_count_config_url, not app_gift_config_url, which goes to
	 * appGiftConfigUrl on the next line.
	 */
	public static String giftConfigUrl = NetWorkInfo.gift_count_config_url;
	public static String appGiftConfigUrl = NetWorkInfo.app_gift_config_url;
	public static String appBigGiftUrl = NetWorkInfo.big_gift_config_url;
	public static String appSmallItemUrl = NetWorkInfo.small_item_config_url;
	/**
	 * appGoodsUrl and appGoodUrl share app_good_url; reassigning appGoodUrl leaves appGoodsUrl,
	 * TREASURE_IMAGE_URL and ONE_HIGH_IMAGE_URL on the value read at class initialization, and the
	 * same holds for appOtherUrl and the function icon fields.
	 */
	public static String appGoodsUrl = NetWorkInfo.app_good_url;
	public static String appGoodUrl = NetWorkInfo.app_good_url;
	public static String appOtherUrl = NetWorkInfo.app_other_url;
}
