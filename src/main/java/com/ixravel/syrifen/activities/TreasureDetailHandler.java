/*
 * Fills the treasure detail screen from one JSON reply. A code-0 reply sets goodsInfo, takes one
 * of two header branches by isOpening, and shows the anchor block if present. It then parses both
 * betting logs into the two BettingRecordAdapters, attaches the one for the checked tab and sets
 * up the image banner. A JSONException and a transport failure both land in onFailure, which swaps
 * the progress view for the content.
 */
package com.ixravel.syrifen.activities;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.g;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.tools.CenteredImageSpan;
import com.ixravel.syrifen.tools.LiveHelper;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class TreasureDetailHandler extends JsonHttpResponseHandler {
    final Treasure_Detail activity;

    TreasureDetailHandler(Treasure_Detail activity) {
        super();

        this.activity = activity;
    }


    @Override
    public void onFailure(int i, Header[] headers, Throwable throwable,
                          JSONObject jsonObject) {
        // super is not called; the progress view is hidden and the content shown, so the screen
        // leaves its loading state even with no data.
        activity.progressView.setVisibility(View.GONE);
        activity.contentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(int i, Header[] headers, JSONObject response) {
        super.onSuccess(i, headers, response);

        try {
            int code = response.getInt("code");

            // data is read before code is checked, so a non-zero response without data throws and
            // is handled in the catch below.
            final JSONObject dataObj = response.getJSONObject("data");

            if (code == 0) {
                // goodsInfo is parsed afresh on every reply, so the later insert into goodsInfo.a
                // starts from the server's list each time.
                activity.goodsInfo = activity.gson.fromJson(dataObj.getJSONObject("goodsInfo").toString(), UserSession.class);
                // treasure.times takes goodsInfo.b before either branch runs, so it is set even if
                // a later key is missing.
                activity.treasure.times = activity.goodsInfo.b;

                // The five leading characters are a placeholder that the icon span below covers;
                // goodsInfo.c and goodsInfo.d follow after spaces.
                SpannableString goodsNamePlusStatus = new SpannableString("statu    " + activity.goodsInfo.c + " " + activity.goodsInfo.d);

                int isOpening = dataObj.getInt("isOpening");
                // Only the value 1 selects the in-progress layout; 0 or any other number falls to
                // the opened-result layout.
                if (isOpening == 1) {
                    activity.divider.setVisibility(View.VISIBLE);
                    activity.bottomDivider.setVisibility(View.GONE);
                    // 显示正在开奖的界面.
                    activity.loadingView.setVisibility(View.VISIBLE);
                    activity.errorView.setVisibility(View.GONE);
                    // 在最开始增加图标。
                    goodsNamePlusStatus.setSpan(new CenteredImageSpan(activity, R.drawable.gold_box_open), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    activity.titleText.setText(goodsNamePlusStatus);

                    final JSONObject openingData = dataObj.getJSONObject("openingData");
                    activity.subtitleText.setText("(第" + openingData.getString("times") + "期)");

                    Long totalNums = openingData.getLong("totalNums");
                    Long hasBetNums = openingData.getLong("hasBetNums");
                    // leftNums is kept in bidId and shown below as the remaining count.
                    activity.bidId = openingData.getLong("leftNums");

                    // Both Longs are cast to float before dividing, so 30 of 120 gives 0.25 * 100
                    // = 25, where integer division would give 0. A totalNums of 0 gives Infinity
                    // or NaN rather than an exception.
                    activity.progressBar.setProgress((float) hasBetNums / (float) totalNums * 100);
                    activity.periodText.setText("总需" + totalNums + "人次");
                    activity.priceText.setText(Html.fromHtml("剩余<font color='#ee3c76'>" + activity.bidId + "</font>"));
                } else {
                    activity.divider.setVisibility(View.GONE);
                    activity.bottomDivider.setVisibility(View.VISIBLE);
                    activity.loadingView.setVisibility(View.GONE);
                    activity.errorView.setVisibility(View.VISIBLE);
                    goodsNamePlusStatus.setSpan(new CenteredImageSpan(activity, R.drawable.gold_box_closed), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    activity.titleText.setText(goodsNamePlusStatus);

                    final JSONObject openedInfo = dataObj.getJSONObject("openedInfo");
                    // The winner's avatar string goes to the image loader as given, while the
                    // anchor avatar below goes through LiveHelper.getFullUrl.
                    ImageLoader.getInstance().displayImage(openedInfo.getString("avatar"), activity.avatarView, LiveRoomState.displayOptions);
                    activity.nameView.setText(openedInfo.getString("nickName"));
                    activity.timesView.setText("(" + openedInfo.getString("uid") + ")");
                    // This branch labels the period with goodsInfo.b, while the opening branch
                    // reads the times key from openingData.
                    activity.statusView.setText("期数：第" + activity.goodsInfo.b + "期");
                    activity.progressText.setText("揭晓时间：" + openedInfo.getString("openTime"));
                    activity.rateView.setText(Html.fromHtml("本期参与：<font color='#E92D6F'>" + openedInfo.getString("hisBetNums") + "</font>次"));
                }

                // anchorData must be present, not JSON null and not empty as text. An object reads
                // back as its JSON text, so any object passes.
                if (!dataObj.isNull("anchorData") && !TextUtils.isEmpty(dataObj.getString("anchorData"))) {
                    // 显示master数据

                    activity.infoLayout.setVisibility(View.VISIBLE);
                    // The three anchor views are looked up on every reply and kept on the
                    // activity.
                    activity.resultView = (TextView) activity.infoLayout.findViewById(R.id.anchor_info_result);
                    activity.amountView = (TextView) activity.infoLayout.findViewById(R.id.anchor_info_amount);
                    activity.coverImage = (ImageView) activity.infoLayout.findViewById(R.id.anchor_info_avatar);
                    final JSONObject anchorData = dataObj.getJSONObject("anchorData");

                    activity.resultView.setText(anchorData.getString("nickName"));
                    activity.amountView.setText(anchorData.getString("uid"));

                    ImageLoader.getInstance().displayImage(LiveHelper.getFullUrl(anchorData.getString("avatar")), activity.coverImage, LiveRoomState.displayOptions);
                } else {
                    activity.infoLayout.setVisibility(View.GONE);
                }

                // Both arrays are required, so a missing bettingLog or myBettingLog throws after
                // the header is already filled.
                activity.pendingItems = activity.gson.fromJson(dataObj.getJSONArray("bettingLog").toString(), new BettingLogListType(this).getType());
                activity.finishedItems = activity.gson.fromJson(dataObj.getJSONArray("myBettingLog").toString(), new MyBettingLogListType(this).getType());

                // The adapters get the new lists here, and the switch below re-attaches one of
                // them, so the list redraws with it.
                activity.loadAdapter.setItems(activity.pendingItems);
                activity.refreshAdapter.setItems(activity.finishedItems);

                // Follows the same rule as BettingTabListener; with no checked tab (-1), the list
                // keeps its current adapter and the empty text is left alone.
                int selected = activity.tabGroup.getCheckedRadioButtonId();
                switch (selected) {
                    case R.id.radio_tab_all: {
                        activity.listView.setAdapter(activity.loadAdapter);
                        if (activity.pendingItems.size() == 0) {
                            activity.emptyText.setVisibility(View.VISIBLE);
                        } else {
                            activity.emptyText.setVisibility(View.GONE);
                        }
                        break;
                    }
                    case R.id.radio_tab_finished: {
                        activity.listView.setAdapter(activity.refreshAdapter);

                        if (activity.finishedItems.size() == 0) {
                            activity.emptyText.setVisibility(View.VISIBLE);
                        } else {
                            activity.emptyText.setVisibility(View.GONE);
                        }

                        break;
                    }
                    default:
                        break;
                }

                // A missing image list is replaced with an empty one so the insert below cannot
                // hit null.
                if (activity.goodsInfo.a == null) {
                    activity.goodsInfo.a = new ArrayList<String>();
                }

                // goodsInfo.f goes first, so the list always has at least one entry; two server
                // images become three entries.
                activity.goodsInfo.a.add(0, activity.goodsInfo.f);

                // More than one entry uses TreasureBannerFactory with the true flag and the dot
                // drawables, DefaultTransformer and 3000L chain. A single entry uses the no-loop
                // factory with false.
                if (activity.goodsInfo.a.size() > 1) {
                    activity.banner.a(new TreasureBannerFactory(this), activity.goodsInfo.a, true)
                            .a(new int[]{R.drawable.treasure_banner_dot_normal, R.drawable.treasure_banner_dot_selected})
                            .a(g.DefaultTransformer)
                            .a(3000L);
                } else {
                    activity.banner.a(new TreasureBannerFactoryNoLoop(this), activity.goodsInfo.a, false);
                }


                // Progress is hidden here on success. A non-zero code with data leaves it
                // showing; a parse error is handled in the catch below.
                activity.progressView.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            // Parse errors are logged and handled like a failed request, and views set before the
            // error keep their new values.
            e.printStackTrace();
            // The parsed response is passed along, though onFailure reads none of its arguments.
            onFailure(i, headers, e, response);
        }
    }
}
