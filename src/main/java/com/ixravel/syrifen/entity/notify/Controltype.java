/*
 * Maps a notice key string to a payload class and a parsing style, and match uses that pairing to
 * decode a JSONObject into a map the caller supplies. By style, match stores a parsed list under
 * "list", a parsed list or object under "data", the constant's own key, or the raw object. Keys
 * with no constant fall back to Other. Each constant's style is shared, mutable state.
 */
package com.ixravel.syrifen.entity.notify;

import com.ixravel.syrifen.entity.ChatUser;
import com.ixravel.syrifen.tools.JsonUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public enum Controltype {

	gift("gift", Gift.class),

	onlineGift("onlineGift", OnlineGift.class),

	richerLevel("richerLevel", ChatUser.class),

	guard("guard", Guard.class),

	anchorLevel("anchorLevel", Level.class),

	buyvip("buyvip", Buyvip.class),

	follow("follow", Follow.class),

	room("room", NotifyRoom.class),

	subbroadcast("subbroadcast", Subbroadcast.class),

	fly("fly", Fly.class),

	luckyGift("luckyGift", LuckyGift.class, 1),

	qixiGift("qixiGift", QixiGift.class),

	gameFace("gameFace", GameFace.class),

	worldbroadcast("worldbroadcast", Worldbroadcast.class),

	redPackageChange("redPackageChange", RedPackageChange.class),

	bettingResult("bettingResult", BettingResult.class),

	specialSwf("specialSwf", SpecialSwf.class),

	anchorVerifyShow("anchorVerifyShow", AnchorVerifyShow.class),

	updateBet("updateBet", String.class),

	sysAnnouncement("sysAnnouncement", SysAnnouncement.class, 2),

	richerLevelAllRoom("richerLevelAllRoom", RicherLevelAllRoom.class),

	anchorLevelAllRoom("anchorLevelAllRoom", AnchorLevelAllRoom.class),

	springFestival("springFestival", SpringFestival.class),

	springFestivalResult("springFestivalResult", String.class, 1),

	diceGameDeclarer("diceGameDeclarer",String.class,4),

	diceGameDeclarerLeave("diceGameDeclarerLeave",String.class,4),

	diceGameStart("diceGameStart",String.class,4),

	diceGameStake("diceGameStake",String.class,4),

	diceGameStakeResult("diceGameStakeResult",String.class,4),

	anchorExp("anchorExp",String.class,3),

	anchorMovie("anchorMovie",String.class,3),

	getgift("getgift", GetBoxGift.class),

	Other("Other", String.class);

	/**
	 * The key compared against incoming names; for every constant here it equals the constant's
	 * own name.
	 */
	private String type;

	private Class<?> cls;

	/**
	 * Style codes that choose how match reads the JSONObject; constants built with the
	 * two-argument constructor keep DEFAULT.
	 */
	private static final int LIST=1;
	private static final int DATALIST = 2;
	private static final int DATANULL = 3;
	private static final int DONOTHING = 4;

	private static final int DEFAULT=0;
	/**
	 * There is one copy per constant, so setStyle changes the behaviour of every later match call
	 * for that key.
	 */
	private int style = DEFAULT;

	private Controltype(String type, Class<?> cls) {
		this.type = type;
		this.cls = cls;
	}

	private Controltype(String type, Class<?> cls, int style) {
		this.type = type;
		this.cls = cls;
		this.style = style;
	}

	/**
	 * Looks up by constant name through valueOf, so an unknown value throws
	 * IllegalArgumentException and a null throws NullPointerException, instead of falling back to
	 * Other as match does.
	 */
	public static Controltype getControltype(String value) {
		return Controltype.valueOf(value);
	}

	public static Controltype match(String key, JSONObject object, Map<String, Object> map) throws JSONException {
		Controltype ct = null;
		Controltype[] cts = Controltype.values();
		// Linear scan taking the first equal key; a null key equals nothing and so ends on Other.
		for (Controltype t : cts) {
			if (t.type.equals(key)) {
				ct = t;
				break;
			}
		}
		if (ct != null) {
			// For example, "luckyGift" (LIST) reads the object's "list" array and stores
			// JsonUtils.parseList's result for LuckyGift under "list"; if the array is missing,
			// getJSONArray throws JSONException.
			if (ct.getStyle()==LIST) {
				JSONArray array = object.getJSONArray("list");
				map.put("list", JsonUtils.parseList(array.toString(), ct.cls));
			}else if (ct.getStyle()==DATALIST){
				JSONArray array = object.getJSONArray("data");
				map.put("data", JsonUtils.parseList(array.toString(), ct.cls));
			}else if (ct.getStyle()== DATANULL){
				// For example, "anchorExp" stores the string "anchorExp" itself, and the object is
				// not read.
				map.put("data", ct.getType());
			} else if (ct.getStyle() == DONOTHING) {
				// For example, "diceGameStart" stores the JSONObject unchanged for the caller to
				// read.
				map.put("data", object);
			}
			else {
				// For example, "gift" parses the object's "data" object into Gift. Matched keys
				// need a non-null object, because only the fallback branch checks for null.
				JSONObject data = object.getJSONObject("data");
				map.put("data", JsonUtils.parseObject(data.toString(), ct.cls));
			}

		} else if (ct == null) {
			ct = Controltype.Other;
			// With a null object, Other is still returned but the map is left untouched.
			if(object!=null){
				map.put("data", object.toString());
			}
		}
		return ct;
	}

	public int getStyle() {
		return style;
	}

	public String getType() {
		return type;
	}

	public void setStyle(int style) {
		this.style = style;
	}

}
