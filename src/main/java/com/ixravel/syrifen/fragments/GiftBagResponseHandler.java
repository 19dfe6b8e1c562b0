/*
 * Turns the backpack answer into pager pages and page dots on the given GiftPackageFrag. On
 * failure it only shows a network message. On success it parses data with the fragment's Gson into
 * fragment.gifts, then rebuilds adapters, pageViews, dotViews and dotContainer, and sets a new
 * ViewPagerAdapter on the pager. These collections belong to the fragment and are cleared and
 * refilled here, so a second answer replaces the pages rather than adding to them.
 */
package com.ixravel.syrifen.fragments;

import android.view.View;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.adapter.ViewPagerAdapter;
import com.ixravel.syrifen.entity.LiveGift;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The user's backpack (loadGiftPackage): on code 0 the gifts in data replace the pages of 8, with
 * one dot per page when there is more than one page. The pages are built only once the views
 * exist.
 */
class GiftBagResponseHandler extends JsonHttpResponseHandler {
    final GiftPackageFrag fragment;

    GiftBagResponseHandler(GiftPackageFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        fragment.showLoading("网络不给力");
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            // A non-zero code shows the server's info and returns before gifts or any page is
            // touched, so the pages already shown stay.
            if (response.getInt("code") != 0) {
                fragment.showLoading(response.getString("info"));
                return;
            }
            // The parsed list is stored before the pager check, so it is kept on the fragment even
            // when the views do not exist yet.
            fragment.gifts = fragment.gson.fromJson(response.getJSONArray("data").toString(),
                    new TypeToken<List<LiveGift>>() {}.getType());
        } catch (JSONException e) {
            // On a malformed answer nothing is rebuilt and the previous pages stay.
            e.printStackTrace();
            return;
        }
        if (fragment.pager == null) {
            return;
        }
        // All four collections and the dot container are emptied before buildPages; without this a
        // reload would add its pages and dots after the old ones.
        fragment.adapters.clear();
        fragment.pageViews.clear();
        fragment.dotViews.clear();
        fragment.dotContainer.removeAllViews();
        fragment.buildPages(fragment.gifts, 0);
        // pageViews is read after buildPages, so this counts the pages it made. With 3 pages, 3
        // dots are added; with 1 page none are, and the container stays empty after
        // removeAllViews.
        if (fragment.pageViews.size() > 1) {
            for (int i = 0; i < fragment.pageViews.size(); i++) {
                View dotView = fragment.inflater.inflate(R.layout.view_gift_dot, null);
                ImageView dotImage = (ImageView) dotView.findViewById(R.id.img_view_live_room_gift_dot);
                // Dot 0 keeps the image from the layout, marking the first page as current; every
                // later dot gets the normal point image.
                if (i != 0) dotImage.setImageResource(R.drawable.livefa_gift_item_page_point_normal);
                fragment.dotViews.add(dotImage);
                fragment.dotContainer.addView(dotView);
            }
        }
        // A fresh adapter over the rebuilt pageViews replaces whatever adapter the pager had.
        fragment.pagerAdapter = new ViewPagerAdapter(fragment.pageViews);
        fragment.pager.setAdapter(fragment.pagerAdapter);
    }
}
