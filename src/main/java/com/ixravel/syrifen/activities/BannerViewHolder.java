/*
 * Creates and fills the image views of OneShopActivity's banner carousel. a(Context) makes a
 * stretched ImageView and keeps it in a field. a(Context, int, BannerItem) loads the item's
 * linkUrl, expanded by LiveHelper.getFullUrl, into that view and attaches a BannerClickListener.
 */
package com.ixravel.syrifen.activities;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.tools.LiveHelper;

class BannerViewHolder implements com.bigkoo.convenientbanner.d<BannerItem> {

    final OneShopActivity activity;

    private ImageView imageView;

    BannerViewHolder(OneShopActivity shopActivity) {
        this.activity = shopActivity;
    }

    @Override
    public View a(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void a(Context context, int i, BannerItem bannerItem) {
        ImageLoader.getInstance().displayImage(
                LiveHelper.getFullUrl(bannerItem.linkUrl), imageView, LiveRoomState.displayOptions);
        imageView.setOnClickListener(new BannerClickListener(this, bannerItem));
    }

}
