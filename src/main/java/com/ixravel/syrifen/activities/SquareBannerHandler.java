/*
 * Handles the square screen's banner response. A code-0 reply is parsed into activity.adList, and
 * the list's banner header is shown or removed depending on how many ads came back. Two or more
 * ads go to the banner widget with dot drawables, exactly one is shown as a plain image that opens
 * its page on tap, and none removes the header. Other codes and JSON errors leave the screen as it
 * was.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

import com.bigkoo.convenientbanner.g;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.ADContent;
import com.ixravel.syrifen.tools.LiveHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class SquareBannerHandler extends JsonHttpResponseHandler {
    final SquareActivity activity;

    SquareBannerHandler(SquareActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public void onSuccess(int i, Header[] headers, JSONObject response) {
        super.onSuccess(i, headers, response);

        try {
            int code = response.getInt("code");
            if (code == 0) {
                JSONObject dataObj = response.getJSONObject("data");
                activity.adList = activity.gson.fromJson(dataObj.getJSONArray("list").toString(), new AdContentListType(this).getType());
                if (activity.adList.size() > 0) {
                    if (activity.adList.size() > 1) {
                        // 显示坐标点指示器
                        activity.banner.a(new BannerHolderFactory2(this), activity.adList, true).a(new int[]{R.drawable.square_banner_dot_normal, R.drawable.square_banner_dot_selected}).a(g.DefaultTransformer).a(3000L);
                    } else {
                        activity.banner.setVisibility(View.GONE);
                        activity.bannerImage.setVisibility(View.VISIBLE);

                        final ADContent ad = activity.adList.get(0);
                        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(LiveHelper.getFullUrl(ad.bannerurl), activity.bannerImage,
                                LiveRoomState.displayOptions);

                        // 只有轮播只有一张图的时候，才有活动。
                        activity.bannerImage.setOnClickListener(new BannerClickListener2(this, ad));
                    }

                    // Removing the header before adding it keeps it from being added twice when
                    // the request succeeds again; the false argument makes the header row
                    // unselectable.
                    activity.listView.removeHeaderView(activity.bannerHeaderView);
                    activity.listView.addHeaderView(activity.bannerHeaderView, null, false);
                } else {
                    activity.listView.removeHeaderView(activity.bannerHeaderView);
                }
            }
        } catch (JSONException e) {
            // Every JSON read happens before adList is assigned, so an error here leaves adList
            // and the header unchanged and is only logged.
            e.printStackTrace();
        }
    }
}
