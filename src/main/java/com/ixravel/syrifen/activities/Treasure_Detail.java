/*
 * Shows the detail screen for one treasure period. onCreate binds the header and list views and
 * wires clicks, and each resume posts a detail request with the treasure's id and times to
 * TreasureDetailHandler. The buy, plus and history actions do nothing while goodsInfo is null, and
 * a buy dialog of a given kind is not opened again while one is showing. The reload and resume
 * paths switch between the progress, content and error views depending on network availability.
 */
package com.ixravel.syrifen.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.entity.Treasure;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.DialogFactory;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.NetworkUtils;
import com.syrifen.view.BuyBarrageDialog;
import com.syrifen.view.CircleImageView;
import com.syrifen.view.RoundCornerProgressBar;
import com.syrifen.view.UserInfoDialog;

import java.util.ArrayList;
import java.util.List;

public class Treasure_Detail extends BaseActivity implements View.OnClickListener {

    LinearLayout infoLayout;
    View headerView;
    List<String> tabTitles;
    /**
     * The treasure passed in under the key treasure; its id and times are the parameters of every
     * detail load.
     */
    Treasure treasure;
    Gson gson;
    LayoutInflater inflater;
    BettingRecordAdapter loadAdapter;
    BettingRecordAdapter refreshAdapter;
    ImageView backButton;
    ImageView coverImage;
    ImageView infoButton;
    ListView listView;
    TextView emptyText;
    Button buyButton;
    Button plusButton;
    Button minusButton;
    View progressView;
    View contentView;
    View errorView;
    Button retryButton;
    View loadingView;
    ConvenientBanner<String> banner;
    TextView titleText;
    View divider;
    TextView subtitleText;
    TextView historyButton;
    RoundCornerProgressBar progressBar;
    TextView periodText;
    TextView priceText;
    View bottomDivider;
    CircleImageView avatarView;
    TextView nameView;
    TextView resultView;
    TextView amountView;
    TextView timesView;
    TextView statusView;
    TextView progressText;
    TextView rateView;
    RadioGroup tabGroup;

    /**
     * Binds every view field. Screen-level views come from the activity layout, while the header
     * widgets are looked up inside headerView, so headerView must be found before them.
     */
    private void initPushNotification() {
        backButton = (ImageView) findViewById(R.id.pandaren_back_icon);
        infoButton = (ImageView) findViewById(R.id.treasure_buy_bgtn);
        progressView = findViewById(R.id.progress);
        contentView = findViewById(R.id.background);
        retryButton = (Button) findViewById(R.id.reloadButton);
        listView = (ListView) findViewById(R.id.pandaren_PullToRefreshListView);
        // A divider height of 0 leaves no gap between rows.
        listView.setDividerHeight(0);
        emptyText = (TextView) findViewById(R.id.treasure_empty_text);
        buyButton = (Button) findViewById(R.id.treasure_buy);
        plusButton = (Button) findViewById(R.id.treasure_buy_plus);
        minusButton = (Button) findViewById(R.id.treasure_buy_minus);
        headerView = findViewById(R.id.pandaren_view_head);
        banner = (ConvenientBanner) headerView.findViewById(R.id.treasure_table_show);
        titleText = (TextView) headerView.findViewById(R.id.treasure_name);
        divider = headerView.findViewById(R.id.treasure_img_back);
        subtitleText = (TextView) headerView.findViewById(R.id.treasure_xiangcetitle);
        historyButton = (TextView) headerView.findViewById(R.id.treasure_lishidetail);
        progressBar = (RoundCornerProgressBar) headerView.findViewById(R.id.progress_treasure_pandaren);
        periodText = (TextView) headerView.findViewById(R.id.tv_amount);
        priceText = (TextView) headerView.findViewById(R.id.treasure_price);
        bottomDivider = headerView.findViewById(R.id.treasure_img_front);
        avatarView = (CircleImageView) headerView.findViewById(R.id.pandaren_singerico);

        nameView = (TextView) headerView.findViewById(R.id.pandaren_singername);
        timesView = (TextView) headerView.findViewById(R.id.pandaren_singertime);
        statusView = (TextView) headerView.findViewById(R.id.tv_period);
        progressText = (TextView) headerView.findViewById(R.id.tpandaren_jindu_number);
        rateView = (TextView) headerView.findViewById(R.id.tpandaren_gailv_show);
        tabGroup = (RadioGroup) headerView.findViewById(R.id.tpandaren_change);
        errorView = findViewById(R.id.panda_rongerror);
        loadingView = findViewById(R.id.panda_listerror);
        infoLayout = (LinearLayout) headerView.findViewById(R.id.pandaren_singerinfo);
        resultView = (TextView) headerView.findViewById(R.id.panda_result);
        amountView = (TextView) headerView.findViewById(R.id.pandaren_price);
        coverImage = (ImageView) headerView.findViewById(R.id.pandaren_singerico_img);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treasure__detail_pandaren);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        gson = new Gson();
        tabTitles = new ArrayList<>();
        // The extra must be present and be a Treasure, because loadTreasure and the minus button
        // read treasure.id and treasure.times directly.
        treasure = (Treasure) getIntent().getSerializableExtra("treasure");
        // Two record adapters are created once per screen and differ only in their boolean flag.
        loadAdapter = new BettingRecordAdapter(this, false);
        refreshAdapter = new BettingRecordAdapter(this, true);
        // Created before any buy dialog can open, because onClick attaches this same listener to
        // each dialog.
        dismissListener = new TreasureDismissListener(this);
        // Views must be bound before bindListeners attaches handlers to them.
        initPushNotification();
        bindListeners();
    }

    /**
     * Sends all seven buttons to this activity's onClick, and sends the tab group to its own
     * change listener.
     */
    private void bindListeners() {
        backButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        plusButton.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        historyButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        tabGroup.setOnCheckedChangeListener(new BettingTabListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pandaren_back_icon:
                finish();
                break;
            case R.id.treasure_buy:
                // A tap is ignored while the previous plus dialog is still showing, which avoids
                // stacked dialogs, or while goodsInfo is null. The dialog built here passes true
                // as its last argument.
                if (plusDialog != null && plusDialog.isShowing() || goodsInfo == null)
                    return;
                plusDialog = new BuyBarrageDialog(this, goodsInfo, bidId, true);
                plusDialog.setOnDismissListener(dismissListener);
                plusDialog.show();
                break;
            case R.id.treasure_buy_plus:
                // The plus button opens the minusDialog with false as its last argument, under the
                // same guard using minusDialog and goodsInfo.
                if (minusDialog != null && minusDialog.isShowing() || goodsInfo == null)
                    return;
                minusDialog = new BuyBarrageDialog(this, goodsInfo, bidId, false);
                minusDialog.setOnDismissListener(dismissListener);
                minusDialog.show();
                break;
            case R.id.treasure_lishidetail:
                // With no goods loaded there is no id to pass, so the tap does nothing.
                if (goodsInfo == null)
                    break;
                Intent intent = new Intent(this, BetHistoryActivity.class);
                intent.putExtra("id", goodsInfo.id);
                startActivity(intent);
                break;
            case R.id.treasure_buy_minus:
                // Clears times, starts a new instance of this screen with the same treasure and
                // finishes this one, so the screen is replaced by one loaded with an empty times
                // value.
                treasure.times = "";
                Intent intentBroadcast = new Intent(this, Treasure_Detail.class);
                intentBroadcast.putExtra("treasure", treasure);
                startActivity(intentBroadcast);
                finish();
                break;
            case R.id.treasure_buy_bgtn:
                final UserInfoDialog userInfoDialog = DialogFactory.createTemplateDialogBase(this);
                // The dialog is shown only while the activity is not finishing.
                if (!isFinishing())
                    userInfoDialog.show();
                break;
            case R.id.reloadButton:
                // Reload hides content and shows progress. With no network it goes back to showing
                // content; otherwise the request's handler decides the final views.
                contentView.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
                if (NetworkUtils.isNetworkAvailable(this)) {
                    loadTreasure();
                } else {
                    progressView.setVisibility(View.GONE);
                    contentView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page end is reported under the same name that onResume starts, so the analytics page
        // events pair up.
        MobclickAgent.onPageEnd("TreasureDetail");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads, so returning from another screen refreshes the data. Before
        // goodsInfo is set, content is hidden while loading, or shown with progress hidden when
        // offline. Once goodsInfo exists, the reload leaves the visibility alone.
        if (goodsInfo == null) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                contentView.setVisibility(View.GONE);
                loadTreasure();
            } else {
                progressView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
            }
        } else {
            loadTreasure();
        }
        MobclickAgent.onPageStart("TreasureDetail");
        MobclickAgent.onResume(this);
    }

    /**
     * Passed unchanged to both buy dialogs.
     */
    Long bidId;
    List<BettingRecord> pendingItems = new ArrayList<>();
    List<BettingRecord> finishedItems = new ArrayList<>();
    BuyBarrageDialog plusDialog;
    BuyBarrageDialog minusDialog;
    TreasureDismissListener dismissListener;

    /**
     * While null, the buy, plus and history actions are disabled and onResume takes the loading
     * path.
     */
    UserSession goodsInfo;

    /**
     * Posts id and times as form parameters to the detail endpoint and returns at once;
     * TreasureDetailHandler handles the reply later.
     */
    final void loadTreasure() {
        RequestParams params = new RequestParams();
        params.put("id", treasure.id);
        params.put("times", treasure.times);
        HttpUtils.postJson(ApiUrls.treasureDetailUrl, params, new TreasureDetailHandler(this));
    }

}
