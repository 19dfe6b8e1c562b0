/*
 * Fills the anchor home screen from a JSON profile response. On success, the "data" object is
 * parsed with the activity's Gson into anchorData and the progress dialog closes. The avatar then
 * loads asynchronously, text views and icons are set from the bean, and a one-page ViewPager is
 * built around a FragmentPerData carrying the bean. A network failure and any exception while
 * filling the screen end the same way: the progress dialog is dismissed and the same message
 * dialog is shown.
 */
package com.ixravel.syrifen.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.adapter.MyFragmentPagerAdapter;
import com.ixravel.syrifen.entity.AnchorDataBean;
import com.ixravel.syrifen.fragments.FragmentPerData;
import com.ixravel.syrifen.tools.LiveHelper;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

class AnchorHomeHandler extends JsonHttpResponseHandler {

    final AnchorHomeActivity activity;

    AnchorHomeHandler(AnchorHomeActivity a) {
        activity = a;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        activity.loadingHelper.dismissProgressDialog();
        activity.loadingHelper.createMessageDialog("网络不给力");
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            // A body without a "data" object throws JSONException here, so control lands in the
            // catch below before anything on screen changes.
            JSONObject dataObject = response.getJSONObject("data");
            activity.anchorData = activity.gson.fromJson(dataObject.toString(), AnchorDataBean.class);
            activity.loadingHelper.dismissProgressDialog();
            ImageLoader.getInstance().loadImage(LiveHelper.getFullUrl(activity.anchorData.avatar), LiveHelper.imageOptions, new AvatarImageLoadListener(this));
            // String concatenation turns a null nickName into the text "null" instead of throwing.
            activity.nicknameText.setText("" + activity.anchorData.nickName);
            // Both a null and an empty signature fall back to the fixed placeholder text.
            if (activity.anchorData.signature == null || activity.anchorData.signature.length() < 1) {
                activity.followCountText.setText("主人太懒，什么都没写");
            } else {
                activity.followCountText.setText("" + activity.anchorData.signature);
            }
            // levelText and fansCountText receive only the literal brackets, and the uid between
            // them goes to idText.
            activity.levelText.setText("(");
            activity.idText.setText("" + activity.uid);
            activity.fansCountText.setText(")");
            // The levels are turned into strings for the LiveHelper lookups; the anchor level's
            // resource goes to genderIcon and the fans level's to levelIcon.
            int zbResId = LiveHelper.getZbResId("" + activity.anchorData.levelInfo.getAnchorLevel());
            activity.genderIcon.setImageResource(zbResId);
            int zbResId1 = LiveHelper.getZfResId("" + activity.anchorData.levelInfo.getFansLevel());
            activity.levelIcon.setImageResource(zbResId1);
            // isFans picks the whole followed or not-followed set at once: icon, label, label
            // color and background.
            if (activity.anchorData.isFans) {
                activity.rankIcon.setImageResource(R.drawable.btn_followed);
                activity.incomeText.setText("已关注");
                activity.incomeText.setTextColor(Color.parseColor("#fc337a"));
                activity.followLayout.setBackgroundResource(R.drawable.bg_followed);
            } else {
                activity.rankIcon.setImageResource(R.drawable.btn_follow);
                activity.incomeText.setText("关注TA");
                activity.incomeText.setTextColor(Color.parseColor("#ffffff"));
                activity.followLayout.setBackgroundResource(R.drawable.bg_follow);
            }
            // New lists are made on every success, so a repeated response replaces the pager's
            // pages rather than adding to them; fansRanking is still empty when it goes into the
            // bundle.
            activity.fragments = new ArrayList<>();
            activity.fansRanking = new ArrayList<>();
            Fragment perDataFragment = new FragmentPerData();
            Bundle b = new Bundle();
            b.putParcelable("adBean", activity.anchorData);
            // The raw cast lets the list pass putParcelableArrayList's element-type check.
            b.putParcelableArrayList("frbs", (ArrayList) activity.fansRanking);
            perDataFragment.setArguments(b);
            activity.fragments.add(perDataFragment);
            MyFragmentPagerAdapter anchorDataPagerAdapter = new MyFragmentPagerAdapter(activity.getSupportFragmentManager(), activity.fragments);
            activity.viewPager.setAdapter(anchorDataPagerAdapter);
        } catch (Exception e) {
            e.printStackTrace();
            activity.loadingHelper.dismissProgressDialog();
            activity.loadingHelper.createMessageDialog("网络不给力");
        }
    }
}
