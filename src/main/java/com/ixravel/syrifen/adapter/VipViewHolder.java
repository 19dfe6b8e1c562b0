package com.ixravel.syrifen.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrifen.view.ScrollListView;

/**
 * View holder caching a VIP row's header views and its expandable rights panel, so that
 * ExpandClickListener can be given the views of the row it belongs to.
 */
class VipViewHolder {
    ImageView icon;
    TextView titleText;
    TextView expireText;
    Button buyButton;
    ImageView arrowIcon;

    LinearLayout rightsLayout;
    ScrollListView rightsList;
}
