package com.ixravel.syrifen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One square row of LiveUserGridAdapter: its theme header and up to three user cells with their
 * child views, kept in the row's tag.
 */
class LiveUserRowHolder {
	LinearLayout rowLayout;
	LinearLayout themeLayout;
	ImageView themePoster;
	TextView themeTitle;
	TextView themeSubtitle;

	View firstCell;
	ImageView firstPhoto;
	TextView firstStatus;
	TextView firstViewers;
	TextView firstName;
	TextView firstCity;

	View secondCell;
	ImageView secondPhoto;
	TextView secondStatus;
	TextView secondViewers;
	TextView secondName;
	TextView secondCity;

	View thirdCell;
	ImageView thirdPhoto;
	TextView thirdStatus;
	TextView thirdViewers;
	TextView thirdName;
	TextView thirdCity;
}
