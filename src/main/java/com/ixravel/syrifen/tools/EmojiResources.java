/*
 * Maps emoji tag strings to drawable resource ids in five fixed panels, served through one lazily
 * created shared instance. All maps are filled once in the constructor and are never changed by
 * the methods below. getEmojiResId searches the four bracket-tagged panels in a fixed order,
 * getGameResId searches only the game panel, and getEmojiKeys returns one panel's tags in
 * insertion order.
 */
package com.ixravel.syrifen.tools;

import com.ixravel.syrifen.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class EmojiResources {

	/**
	 * LinkedHashMap keeps tags in the order they were put, and getEmojiKeys hands them out in that
	 * order.
	 */
	private LinkedHashMap<String, Integer> normalEmojis;
	private LinkedHashMap<String, Integer> richerEmojis;
	private LinkedHashMap<String, Integer> vipEmojis;
	private LinkedHashMap<String, Integer> guardEmojis;
	private LinkedHashMap<String, Integer> gameEmojis;

	private Pattern tagPattern;
	private static EmojiResources instance;

	private EmojiResources() {
		// The lazy group captures the shortest run of non-whitespace between brackets, so "[/微笑/]"
		// yields "/微笑/" and a tag containing a space does not match.
		tagPattern = Pattern.compile("\\[(\\S*?)\\]");
		initEmojiMaps();
	}

	/**
	 * The first call builds the instance and all its maps; later calls return that same object.
	 */
	public static EmojiResources getInstance() {
		if (instance == null) {
			instance = new EmojiResources();
		}
		return instance;
	}

	private void initEmojiMaps() {
		normalEmojis = new LinkedHashMap<String, Integer>();
		normalEmojis.put("[/安慰/]", R.drawable.aini);
		normalEmojis.put("[/鄙视/]", R.drawable.baibai);
		normalEmojis.put("[/闭嘴/]", R.drawable.biezui);
		normalEmojis.put("[/吃惊/]", R.drawable.chijing);
		normalEmojis.put("[/点赞/]", R.drawable.dianzan);
		normalEmojis.put("[/发火/]", R.drawable.fahuo);
		normalEmojis.put("[/发愣/]", R.drawable.fanu);
		normalEmojis.put("[/鼓掌/]", R.drawable.gogo);
		normalEmojis.put("[/害羞/]", R.drawable.haix);
		normalEmojis.put("[/汗/]", R.drawable.han);
		normalEmojis.put("[/好可怜/]", R.drawable.haokel);
		normalEmojis.put("[/好听/]", R.drawable.haoting);
		normalEmojis.put("[/惊恐/]", R.drawable.jingk);
		normalEmojis.put("[/抠鼻/]", R.drawable.konb);
		normalEmojis.put("[/哭/]", R.drawable.ku);
		normalEmojis.put("[/酷酷/]", R.drawable.kuk);
		normalEmojis.put("[/狂笑/]", R.drawable.kulv);
		normalEmojis.put("[/亲亲/]", R.drawable.ol);
		normalEmojis.put("[/色色/]", R.drawable.se);
		normalEmojis.put("[/伤心/]", R.drawable.shax);
		normalEmojis.put("[delete]", R.drawable.compose_emotionbutton_background);
		normalEmojis.put("[/调皮/]", R.drawable.tiao);
		normalEmojis.put("[/偷笑/]", R.drawable.tou);
		normalEmojis.put("[/微笑/]", R.drawable.weix);
		normalEmojis.put("[/委屈/]", R.drawable.weiq);
		normalEmojis.put("[/喜欢/]", R.drawable.xihah);
		normalEmojis.put("[/疑问/]", R.drawable.yiw);
		normalEmojis.put("[/晕/]", R.drawable.yun);
		normalEmojis.put("[/再见/]", R.drawable.zaij);
		normalEmojis.put("[/贼笑/]", R.drawable.zeix);
		normalEmojis.put("[/炸弹/]", R.drawable.zhad);
		normalEmojis.put("[delete]", R.drawable.compose_emotionbutton_background);
		
		// The richer, vip and guard panels each end with a "[delete]" entry using the same
		// drawable, so getEmojiKeys lists it last for those panels.
		richerEmojis = new LinkedHashMap<String, Integer>();
		richerEmojis.put("[/喜欢你/]", R.drawable.xihuan_ni);
		richerEmojis.put("[/怒/]", R.drawable.nu);
		richerEmojis.put("[/桑心/]", R.drawable.sangxin);
		richerEmojis.put("[/真棒/]", R.drawable.zhengbang);
		richerEmojis.put("[/鬼脸/]", R.drawable.guilian);
		richerEmojis.put("[/超人/]", R.drawable.chaoren);
		richerEmojis.put("[/兜风/]", R.drawable.doufeng);
		richerEmojis.put("[/鞭炮/]", R.drawable.fena);
		richerEmojis.put("[/敲木鱼/]", R.drawable.muyu);
		richerEmojis.put("[/来人/]", R.drawable.lairen);
		richerEmojis.put("[/不说话/]", R.drawable.bushuohua);
		richerEmojis.put("[/抠鼻屎/]", R.drawable.koubishi);
		richerEmojis.put("[delete]", R.drawable.compose_emotionbutton_background);
		
		vipEmojis = new LinkedHashMap<String, Integer>();
		vipEmojis.put("[/好happy/]", R.drawable.happy);
		vipEmojis.put("[/怒了/]", R.drawable.nule);
		vipEmojis.put("[/不开心/]", R.drawable.bukaixin);
		vipEmojis.put("[/累/]", R.drawable.lei);
		vipEmojis.put("[/蠢/]", R.drawable.shi);
		vipEmojis.put("[/悠哉/]", R.drawable.youzai);
		vipEmojis.put("[/快上菜/]", R.drawable.kuaishangcai);
		vipEmojis.put("[/养眼啊/]", R.drawable.yangyanga);
		vipEmojis.put("[/我打/]", R.drawable.wodas);
		vipEmojis.put("[/唧唧歪歪/]", R.drawable.aawaiwai);
		vipEmojis.put("[/买买买/]", R.drawable.maimaimai);
		vipEmojis.put("[/炸了你/]", R.drawable.zaleni);
		vipEmojis.put("[delete]", R.drawable.compose_emotionbutton_background);
		
		guardEmojis = new LinkedHashMap<String, Integer>();
		guardEmojis.put("[/go/]", R.drawable.ac_guard_go);
		guardEmojis.put("[/抱抱/]", R.drawable.ac_guard_baoabao);
		guardEmojis.put("[/出来/]", R.drawable.ac_guard_culai);
		guardEmojis.put("[/打瞌睡/]", R.drawable.ac_guard_dakueshui);
		guardEmojis.put("[/跪搓板/]", R.drawable.ac_guard_guichuanban);
		guardEmojis.put("[/抠鼻子/]", R.drawable.ac_guard_kounzi);
		guardEmojis.put("[/冷/]", R.drawable.ac_guard_leng);
		guardEmojis.put("[/明白了/]", R.drawable.ac_guard_mingbaile);
		guardEmojis.put("[/生病/]", R.drawable.ac_guard_shengbing);
		guardEmojis.put("[/睡觉/]", R.drawable.ac_guard_shuijiao);
		guardEmojis.put("[/玩儿/]", R.drawable.ac_guard_wanerr);
		guardEmojis.put("[/羞涩/]", R.drawable.ac_guard_xiuwei);
		guardEmojis.put("[/萤火虫/]", R.drawable.ac_guard_yinghuochung);
		guardEmojis.put("[delete]", R.drawable.compose_emotionbutton_background);
		
		// Game tags carry no brackets and no "[delete]" entry, and this panel is read only by
		// getGameResId and getEmojiKeys("game").
		gameEmojis = new LinkedHashMap<String, Integer>();
		gameEmojis.put("骰子", R.drawable.punish_dice_black);
		gameEmojis.put("猜拳", R.drawable.punish_guess_6d);
	}

	/**
	 * Panels are checked normal, richer, vip, guard, and the first one holding the tag wins; a tag
	 * found in none of them, including any game tag, gives -1. For example "[/怒/]" misses normal
	 * and returns R.drawable.nu from richer, while "[delete]" always resolves from normal.
	 */
	public int getEmojiResId(String tag) {
		int id = -1;
		if (normalEmojis.containsKey(tag)) {
			id = normalEmojis.get(tag);
		} else if(richerEmojis.containsKey(tag)) {
			id = richerEmojis.get(tag);
		}else if(vipEmojis.containsKey(tag)) {
			id = vipEmojis.get(tag);
		}else if(guardEmojis.containsKey(tag)) {
			id = guardEmojis.get(tag);
		}
		return id;
	}
	
	/**
	 * Only the game panel is consulted, so "骰子" returns R.drawable.punish_dice_black while a
	 * bracketed tag such as "[/汗/]" returns -1.
	 */
	public int getGameResId(String tag) {
		int id = -1;
		if(gameEmojis.containsKey(tag)) {
			id = gameEmojis.get(tag);
		}
		return id;
	}

	/**
	 * Accepts "normal", "vip", "guard", "richer" or "game"; any other string leaves emojis null
	 * and yields an empty list, and a null type throws NullPointerException at the first equals
	 * call.
	 */
	public List<String> getEmojiKeys(String type) {
		LinkedHashMap<String, Integer> emojis = null;
		if (type.equals("normal")) {
			emojis = normalEmojis;
		} else if(type.equals("vip")) {
			emojis = vipEmojis;
		} else if(type.equals("guard")) {
			emojis = guardEmojis;
		} else if(type.equals("richer")) {
			emojis = richerEmojis;
		} else if(type.equals("game")) {
			emojis = gameEmojis;
		}
		// A fresh list is built on each call, so callers can change it without touching the maps;
		// "richer" gives 13 keys, "guard" 14 and "game" 2.
		List<String> keys = new ArrayList<String>();
		if (emojis != null) {
			Set<String> keySet = emojis.keySet();
			Iterator<String> it = keySet.iterator();
			while (it.hasNext()) {
				String key = it.next();
				keys.add(key);
			}
		}
		return keys;
	}
}
