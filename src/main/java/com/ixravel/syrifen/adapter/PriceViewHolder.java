/*
 * View holder caching the selection icon and two price labels of one price row.
 */
package com.ixravel.syrifen.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class PriceViewHolder {

    ImageView icon;
    TextView priceText;
    TextView priceChatText;

}
