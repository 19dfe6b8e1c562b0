/*
 * Mutable holder for one room chat line. The raw JSON text fields userdata and chatdata sit beside
 * their parsed forms, user and chatBean, and nothing here keeps the two in step. sendStatu and
 * showTime are public fields that are read and written directly.
 */
package com.ixravel.syrifen.entity;

/**
 * One line of the PC room chat (TestEx to LiveActivity). Gson fills uid, userdata and chatdata from
 * the roomChat/enterRoom pushes, where userdata (the sender) and chatdata arrive as JSON text; the
 * rest is set by the push handlers. sendStatu: 0 sending, 1 sent, other values failed.
 */
public class ChatInfo {
	private String id;
	private String type;
	private String uid;
	/**
	 * Holds the sender as unparsed JSON text; the parsed ChatUser goes in user, which changes only
	 * when setUser is called.
	 */
	private String userdata;
	private String chatdata;
	private ChatUser user;
	private ChatUser manager;
	private RoomChatBean chatBean;
	private String name;
	private String nickName;
	/**
	 * level is an int while newLevel is text; they are separate fields, and setting one leaves the
	 * other untouched.
	 */
	private int level;
	private String newLevel;
	private String content;
	private String createTime;
	private String configName;
	private String giftName;
	/**
	 * giftCount is an int, while price and showPrice are text and need parsing before any
	 * arithmetic.
	 */
	private int giftCount;
	private String price;
	private String showName;
	private String showPrice;
	private int littleFlag;
	private int littleSwf;
	private int runNum;
	private String buyUid;
	private String url;
	/**
	 * An int field that starts at 0, so a new line reads as still sending until a handler writes 1
	 * or a failure value.
	 */
	public int sendStatu;
	/**
	 * A public double with no accessor, 0.0 until written; this class does not fix its unit.
	 */
	public double showTime;

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUserdata() {
		return userdata;
	}

	/**
	 * Stores the text as given; it does not parse it or refresh user.
	 */
	public void setUserdata(String userdata) {
		this.userdata = userdata;
	}

	public String getChatdata() {
		return chatdata;
	}

	/**
	 * Likewise stores the raw chatdata JSON without touching chatBean.
	 */
	public void setChatdata(String chatdata) {
		this.chatdata = chatdata;
	}

	public ChatUser getUser() {
		return user;
	}

	public void setUser(ChatUser user) {
		this.user = user;
	}

	public ChatUser getManager() {
		return manager;
	}

	public void setManager(ChatUser manager) {
		this.manager = manager;
	}

	public RoomChatBean getChatBean() {
		return chatBean;
	}

	public void setChatBean(RoomChatBean chatBean) {
		this.chatBean = chatBean;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getNewLevel() {
		return newLevel;
	}

	public void setNewLevel(String newLevel) {
		this.newLevel = newLevel;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getConfigName() {
		return configName;
	}

	public void setConfigName(String configName) {
		this.configName = configName;
	}

	public String getGiftName() {
		return giftName;
	}

	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}

	public int getGiftCount() {
		return giftCount;
	}

	public void setGiftCount(int giftCount) {
		this.giftCount = giftCount;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getShowName() {
		return showName;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}

	public String getShowPrice() {
		return showPrice;
	}

	public void setShowPrice(String showPrice) {
		this.showPrice = showPrice;
	}

	public int getLittleFlag() {
		return littleFlag;
	}

	public void setLittleFlag(int littleFlag) {
		this.littleFlag = littleFlag;
	}

	public int getLittleSwf() {
		return littleSwf;
	}

	public void setLittleSwf(int littleSwf) {
		this.littleSwf = littleSwf;
	}

	/**
	 * runNum, buyUid and url, like id, have setters but no getters, so nothing can read them back
	 * through this class.
	 */
	public void setRunNum(int runNum) {
		this.runNum = runNum;
	}

	public void setBuyUid(String buyUid) {
		this.buyUid = buyUid;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
