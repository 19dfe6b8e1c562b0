/*
 * Opens the Treasure_Detail screen when a banner image is tapped. It builds a fresh Treasure whose
 * id is the banner item's imageUrl, and starts the screen from the activity of the
 * BannerViewHolder that attached this listener.
 */
package com.ixravel.syrifen.activities;

import android.content.Intent;
import android.view.View;

import com.ixravel.syrifen.entity.Treasure;

class BannerClickListener implements View.OnClickListener {

    final BannerViewHolder holder;
    final BannerItem bannerItem;

    BannerClickListener(BannerViewHolder bannerViewHolder,
                               BannerItem bannerItem) {
        this.holder = bannerViewHolder;
        this.bannerItem = bannerItem;
    }

    @Override
    public void onClick(View view) {
        Treasure treasure = new Treasure();
        treasure.id = bannerItem.imageUrl;
        Intent intent = new Intent(holder.activity, Treasure_Detail.class);
        intent.putExtra("treasure", treasure);
        holder.activity.startActivity(intent);
    }
}
