package com.syrifen.view;

import com.google.gson.annotations.SerializedName;

/**
 * 排行榜的一项数据
 *
 */
class RankItem {
	//聊币数目
	@SerializedName("a")
	String coins;
	
	//昵称
	@SerializedName("b")
	String name;
}
