package com.ixravel.syrifen.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds the views of one betting-list row of OneHighAdapter; adapter is fixed once the holder is constructed.
 */
class RankItemHolder{
	RelativeLayout rootLayout;//上下布局
	LinearLayout contentLayout;//内容
	TextView labelView;
	ImageView iconView;
	TextView countView;
	TextView valueView;
	final OneHighAdapter adapter;

	RankItemHolder(OneHighAdapter adapter) {
		this.adapter = adapter;
	}
}
