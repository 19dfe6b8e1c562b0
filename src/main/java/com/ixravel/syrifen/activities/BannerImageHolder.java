/*
 * Creates one ImageView per holder and later loads a treasure image into it. The view-creating
 * a(Context) must run before the binding a(Context, int, String), because binding writes into the
 * stored imageView.
 */
package com.ixravel.syrifen.activities;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.d;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.tools.ApiUrls;

class BannerImageHolder implements d<String> {
    final Treasure_Detail detail;
    private ImageView imageView;

    BannerImageHolder(Treasure_Detail detail) {
        this.detail = detail;
    }

    @Override
    public View a(Context context) {
        imageView = new ImageView(context);
        return imageView;
    }

    @Override
    public void a(Context context, int pos, String url) {
        // A url of "abc" loads ApiUrls.imageBaseUrl + "abc.jpg"; the position argument is not
        // used.
        ImageLoader.getInstance().displayImage(ApiUrls.imageBaseUrl + url + ".jpg", imageView, LiveRoomState.displayOptions);
    }
}
