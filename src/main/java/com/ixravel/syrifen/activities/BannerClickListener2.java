/*
 * Opens WebActivity when the single banner image is tapped, passing the ad's page address and
 * title as extras.
 */
package com.ixravel.syrifen.activities;

import android.content.Intent;
import android.view.View;

import com.ixravel.syrifen.entity.ADContent;
import com.ixravel.syrifen.tools.LiveHelper;

class BannerClickListener2 implements android.view.View.OnClickListener {
    final SquareBannerHandler handler;
    final ADContent content;

    BannerClickListener2(SquareBannerHandler handler, ADContent content) {
        this.handler = handler;
        this.content = content;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(handler.activity.context, WebActivity.class);
        // extracontent goes through LiveHelper.getFullUrl before it becomes the "url" extra, while
        // the title is passed unchanged.
        intent.putExtra("url", LiveHelper.getFullUrl(content.extracontent));
        intent.putExtra("title", content.title);
        handler.activity.startActivity(intent);
    }
}
