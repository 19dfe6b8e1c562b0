/*
 * Maps emoticon codes to drawable resource ids in five ordered groups, all filled once by
 * initFaceMap when the single shared instance is first requested. getFaceId resolves a chat code
 * such as "[/汗/]" by searching the normal, rich, vip and guard groups in that order. getGameFaceId
 * looks only in the game group, and getFaceKeys lists one group's codes in the order initFaceMap
 * inserted them. The getters at the end hand out the same map objects the lookups read.
 */
package com.ixravel.syrifen.tools;

import com.ixravel.syrifen.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class FaceManager {

	/**
	 * Set on the first getInstance call; every later caller shares this object and its five maps.
	 */
	private static FaceManager instance;
	/**
	 * LinkedHashMap keeps insertion order, and getFaceKeys returns that order unchanged, so
	 * reordering the puts below reorders every key list built from this group.
	 */
	private LinkedHashMap<String, Integer> mFaceMap;
	private LinkedHashMap<String, Integer> richFaceMap;
	private LinkedHashMap<String, Integer> vipFaceMap;
	private LinkedHashMap<String, Integer> guardFaceMap;
	private LinkedHashMap<String, Integer> gameFaceMap;
	/**
	 * Matches a bracket pair around the shortest run of non-whitespace and captures the inside, so
	 * "[/汗/]" gives group "/汗/"; the game keys have no brackets and never match.
	 */
	private Pattern EMOTION_URL = Pattern.compile("\\[(\\S*?)\\]");

	private FaceManager() {
		initFaceMap();
	}

	public static FaceManager getInstance() {
		if (instance == null) {
			instance = new FaceManager();
		}
		return instance;
	}

	private void initFaceMap() {
		// *******************普通表情*******************
		mFaceMap = new LinkedHashMap<String, Integer>();
		mFaceMap.put("[/安慰/]", R.drawable.f01);
		mFaceMap.put("[/鄙视/]", R.drawable.f02);
		mFaceMap.put("[/闭嘴/]", R.drawable.f03);
		mFaceMap.put("[/吃惊/]", R.drawable.f04);
		mFaceMap.put("[/点赞/]", R.drawable.f05);
		mFaceMap.put("[/发火/]", R.drawable.f06);
		mFaceMap.put("[/发愣/]", R.drawable.f07);
		mFaceMap.put("[/鼓掌/]", R.drawable.f08);
		mFaceMap.put("[/害羞/]", R.drawable.f09);
		mFaceMap.put("[/汗/]", R.drawable.f10);
		mFaceMap.put("[/好可怜/]", R.drawable.f11);
		mFaceMap.put("[/好听/]", R.drawable.f12);
		mFaceMap.put("[/惊恐/]", R.drawable.f13);
		mFaceMap.put("[/抠鼻/]", R.drawable.f14);
		mFaceMap.put("[/哭/]", R.drawable.f15);
		mFaceMap.put("[/酷酷/]", R.drawable.f16);
		mFaceMap.put("[/狂笑/]", R.drawable.f17);
		mFaceMap.put("[/亲亲/]", R.drawable.f18);
		mFaceMap.put("[/色色/]", R.drawable.f19);
		mFaceMap.put("[/伤心/]", R.drawable.f20);
		// Placed between the twentieth and twenty-first faces, so getFaceKeys("normal") has
		// "[delete]" at index 20; putting the same key again later only rewrites its value and
		// keeps this position.
		mFaceMap.put("[delete]", R.drawable.expression_remove);
		mFaceMap.put("[/调皮/]", R.drawable.f21);
		mFaceMap.put("[/偷笑/]", R.drawable.f22);
		mFaceMap.put("[/微笑/]", R.drawable.f23);
		mFaceMap.put("[/委屈/]", R.drawable.f24);
		mFaceMap.put("[/喜欢/]", R.drawable.f25);
		mFaceMap.put("[/疑问/]", R.drawable.f26);
		mFaceMap.put("[/晕/]", R.drawable.f27);
		mFaceMap.put("[/再见/]", R.drawable.f28);
		mFaceMap.put("[/贼笑/]", R.drawable.f29);
		mFaceMap.put("[/炸弹/]", R.drawable.f30);
		mFaceMap.put("[delete]", R.drawable.expression_remove);
		// *******************土豪表情*******************
		richFaceMap = new LinkedHashMap<String, Integer>();
		richFaceMap.put("[/喜欢你/]", R.drawable.rich_f01);
		richFaceMap.put("[/怒/]", R.drawable.rich_f02);
		richFaceMap.put("[/桑心/]", R.drawable.rich_f03);
		richFaceMap.put("[/真棒/]", R.drawable.rich_f04);
		richFaceMap.put("[/鬼脸/]", R.drawable.rich_f05);
		richFaceMap.put("[/超人/]", R.drawable.rich_f06);
		richFaceMap.put("[/兜风/]", R.drawable.rich_f07);
		richFaceMap.put("[/鞭炮/]", R.drawable.rich_f08);
		richFaceMap.put("[/敲木鱼/]", R.drawable.rich_f09);
		richFaceMap.put("[/来人/]", R.drawable.rich_f10);
		richFaceMap.put("[/不说话/]", R.drawable.rich_f11);
		richFaceMap.put("[/抠鼻屎/]", R.drawable.rich_f12);
		// The rich, vip and guard groups each end with "[delete]", mapped to the same drawable as
		// in the normal group.
		richFaceMap.put("[delete]", R.drawable.expression_remove);
		// *******************至尊表情*******************
		vipFaceMap = new LinkedHashMap<String, Integer>();
		vipFaceMap.put("[/好happy/]", R.drawable.vip_f01);
		vipFaceMap.put("[/怒了/]", R.drawable.vip_f02);
		vipFaceMap.put("[/不开心/]", R.drawable.vip_f03);
		vipFaceMap.put("[/累/]", R.drawable.vip_f04);
		vipFaceMap.put("[/蠢/]", R.drawable.vip_f05);
		vipFaceMap.put("[/悠哉/]", R.drawable.vip_f06);
		vipFaceMap.put("[/快上菜/]", R.drawable.vip_f07);
		vipFaceMap.put("[/养眼啊/]", R.drawable.vip_f08);
		vipFaceMap.put("[/我打/]", R.drawable.vip_f09);
		vipFaceMap.put("[/唧唧歪歪/]", R.drawable.vip_f10);
		vipFaceMap.put("[/买买买/]", R.drawable.vip_f11);
		vipFaceMap.put("[/炸了你/]", R.drawable.vip_f12);
		vipFaceMap.put("[delete]", R.drawable.expression_remove);
		// *******************守护表情*******************
		guardFaceMap = new LinkedHashMap<String, Integer>();
		guardFaceMap.put("[/go/]", R.drawable.guard_go);
		guardFaceMap.put("[/抱抱/]", R.drawable.guard_bb);
		guardFaceMap.put("[/出来/]", R.drawable.guard_cl);
		guardFaceMap.put("[/打瞌睡/]", R.drawable.guard_dks);
		guardFaceMap.put("[/跪搓板/]", R.drawable.guard_gcb);
		guardFaceMap.put("[/抠鼻子/]", R.drawable.guard_kbz);
		guardFaceMap.put("[/冷/]", R.drawable.guard_l);
		guardFaceMap.put("[/明白了/]", R.drawable.guard_mbl);
		guardFaceMap.put("[/生病/]", R.drawable.guard_sb);
		guardFaceMap.put("[/睡觉/]", R.drawable.guard_sj);
		guardFaceMap.put("[/玩儿/]", R.drawable.guard_we);
		guardFaceMap.put("[/羞涩/]", R.drawable.guard_xs);
		guardFaceMap.put("[/萤火虫/]", R.drawable.guard_yhc);
		guardFaceMap.put("[delete]", R.drawable.expression_remove);
		// *******************游戏相关*******************
		gameFaceMap = new LinkedHashMap<String, Integer>();
		// Game keys are plain words, reachable only through getGameFaceId and getFaceKeys("game");
		// getFaceId never searches this map.
		gameFaceMap.put("骰子", R.drawable.dice1);
		gameFaceMap.put("猜拳", R.drawable.cloth);
	}

	public int getFaceId(String faceStr) {
		// Returns the id from the first group that holds the code, checked normal, rich, vip, then
		// guard, so "[delete]" is always answered by the normal group; a code found in none of
		// them gives -1.
		return mFaceMap.containsKey(faceStr) ? mFaceMap.get(faceStr)
				: richFaceMap.containsKey(faceStr) ? richFaceMap.get(faceStr)
						: vipFaceMap.containsKey(faceStr) ? vipFaceMap
								.get(faceStr) : guardFaceMap
								.containsKey(faceStr) ? guardFaceMap
								.get(faceStr) : -1;
	}

	public int getGameFaceId(String faceStr) {
		return gameFaceMap.containsKey(faceStr) ? gameFaceMap.get(faceStr) : -1;
	}

	public List<String> getFaceKeys(String type) {
		LinkedHashMap<String, Integer> map = null;
		// type must be non-null because equals is called on it; any name other than the five below
		// leaves map null and yields an empty list.
		if (type.equals("normal")) {
			map = mFaceMap;
		} else if (type.equals("vip")) {
			map = vipFaceMap;
		} else if (type.equals("guard")) {
			map = guardFaceMap;
		} else if (type.equals("richer")) {
			map = richFaceMap;
		} else if (type.equals("game")) {
			map = gameFaceMap;
		}
		List<String> result = new ArrayList<String>();
		String key;
		if (map != null) {
			Set<String> set = map.keySet();
			// Copies the keys into a new list in insertion order, so callers can change the result
			// without touching the map.
			for (Iterator<String> iter = set.iterator(); iter.hasNext();) {
				key = iter.next();
				result.add(key);
			}
		}

		return result;
	}

	/**
	 * Returns the field itself, so a caller's changes alter later getFaceId and getFaceKeys
	 * results; the three getters below behave the same way.
	 */
	public Map<String, Integer> getmFaceMap() {
		return mFaceMap;
	}

	public Map<String, Integer> getRichFaceMap() {
		return richFaceMap;
	}

	public Map<String, Integer> getVipFaceMap() {
		return vipFaceMap;
	}

	public Map<String, Integer> getGuardFaceMap() {
		return guardFaceMap;
	}

}
