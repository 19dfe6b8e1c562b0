package com.ixravel.syrifen.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds the views of one ranking row; adapter is fixed once the holder is constructed.
 */
class RankItemHolder{
	RelativeLayout rootLayout;//上下布局
	LinearLayout contentLayout;//内容
	TextView label;
	ImageView imageView;
	TextView countView;
	TextView totalCoin;
	final RankAdapter adapter;

	RankItemHolder(RankAdapter adapter) {
		this.adapter = adapter;
	}
}
