/*
 * Feeds OneShopActivity's shop list from a list of Treasure items, reusing row views through
 * ViewHolder tags. Each row shows the cover image, the name, the betting progress as a percentage
 * in text and in a bar, and a badge for type 2 items. Tapping the row or its buy button opens
 * Treasure_Detail through TreasureClickListener2.
 */
package com.ixravel.syrifen.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.Treasure;
import com.ixravel.syrifen.tools.ApiUrls;
import com.syrifen.view.RoundCornerProgressBar;

import java.util.ArrayList;
import java.util.List;

class TreasureAdapter extends BaseAdapter {
    List<Treasure> treasures = new ArrayList<Treasure>();
    final OneShopActivity activity;

    TreasureAdapter(OneShopActivity oneShopActivity) {
        this.activity = oneShopActivity;
    }

    /**
     * Stores the given list itself, so later changes by the caller show through; the list only
     * redraws after notifyDataSetChanged.
     */
    public void setTreasures(List<Treasure> treasures) {
        this.treasures = treasures;
    }

    @Override
    public int getCount() {
        return treasures.size();
    }

    @Override
    public Object getItem(int i) {
        return treasures.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        if (view == null) {
            vh = new ViewHolder(this);
            view = activity.inflater.inflate(R.layout.item_shop_list, null);
            vh.cover = (ImageView) view.findViewById(R.id.avatar);
            vh.title = (TextView) view.findViewById(R.id.title);
            vh.percent = (TextView) view.findViewById(R.id.percent);
            vh.progressBar = (RoundCornerProgressBar) view.findViewById(R.id.percent_bar);
            vh.button = (Button) view.findViewById(R.id.shop_buy_button);
            vh.badge = (ImageView) view.findViewById(R.id.small_auction_badge);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }

        final Treasure t = treasures.get(i);

        // Clears a recycled row's old cover so it is not shown while the new image loads.
        vh.cover.setImageDrawable(null);
        ImageLoader.getInstance().displayImage(ApiUrls.TREASURE_IMAGE_URL + t.img + ".jpg",
                vh.cover, LiveRoomState.displayOptions);
        vh.title.setText(t.name);
        // Float division truncated to an int, e.g. 37 of 120 gives 30. A totalNums of 0 gives
        // Integer.MAX_VALUE when some bets exist and 0 when none do.
        int p = (int) ((float) t.hasBetNums / (float) t.totalNums * 100f);
        vh.percent.setText(p + "%");
        vh.progressBar.setProgress(p);

        if (t.type == 2) {
            vh.badge.setVisibility(View.VISIBLE);
        } else {
            vh.badge.setVisibility(View.GONE);
        }
        // New listeners are built on every bind, so a recycled row always opens the treasure it
        // now shows.
        vh.button.setOnClickListener(new TreasureClickListener2(this, t));
        view.setOnClickListener(new TreasureClickListener2(this, t));
        return view;
    }
}
