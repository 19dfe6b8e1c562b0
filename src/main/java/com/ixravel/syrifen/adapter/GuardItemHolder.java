/*
 * Caches one guard shop row's views in its view tag; GuardShopAdapter fills them when the row is
 * inflated and reuses them when it is recycled.
 */
package com.ixravel.syrifen.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrifen.view.ScrollListView;

class GuardItemHolder {
    final GuardShopAdapter adapter;
    ScrollListView configList;
    LinearLayout layout;
    ImageView tagView;
    Button buyButton;
    TextView priceView;
    TextView nameView;
    ImageView image;

    GuardItemHolder(GuardShopAdapter adapter) {
        this.adapter = adapter;
    }
}
