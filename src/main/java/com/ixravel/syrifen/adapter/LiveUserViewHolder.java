/*
 * Caches the row container and the views of the left and right cards so findViewById runs once per
 * inflated row instead of on each bind.
 */
package com.ixravel.syrifen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class LiveUserViewHolder{
	LinearLayout row;
	View leftCard;
	ImageView leftAvatar;
	TextView leftLiveTag;
	TextView leftOnlineNum;
	TextView leftNickName;
	
	View rightCard;
	ImageView rightAvatar;
	TextView rightLiveTag;
	TextView rightOnlineNum;
	TextView rightNickName;
}
