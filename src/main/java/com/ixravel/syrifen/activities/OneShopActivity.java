/*
 * Runs a shop screen of treasure items: a grid whose header holds a banner carousel, a header
 * pager and two tabs, and each tab is backed by its own list and page counter. When the network is
 * up, initViews calls loadData, which posts four requests (banner list, top banners, and page one
 * of types 1 and 2), each with a response handler that receives this activity; otherwise it shows
 * a no-network view with a retry button. Load-more events from the grid and tab changes go to
 * listeners built with this activity, and buildTreasureView makes each item view. After a pause,
 * the next resume re-requests every treasure already loaded.
 */
package com.ixravel.syrifen.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.ixravel.syrifen.R;
import com.syrifen.view.GridViewWithHeaderAndFooter;
import com.syrifen.view.HeaderViewPager;
import com.syrifen.view.UserInfoDialog;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.Treasure;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.DialogFactory;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class OneShopActivity extends BaseActivity implements View.OnClickListener
{

    /**
     * Items requested per page by loadPage and loadData.
     */
    static int pageSize = 20;
    Gson gson;
    TreasureAdapter adapter;

    /**
     * Set on every pause, and a resume with it set refreshes the loaded lists. It is still false
     * at the first onResume after onCreate, so only loadData does the first load.
     */
    boolean needReload;

    GridViewWithHeaderAndFooter gridView;

    LayoutInflater inflater;
    View headerView;
    View listContainer;
    HeaderViewPager headerPager;
    ConvenientBanner<BannerItem> banner;
    RadioGroup tabGroup;

    ImageView backButton;
    ImageView helpButton;

    View loadingView;
    View noNetworkView;
    Button retryButton;

    List<Treasure> treasures = new ArrayList<Treasure>();
    List<Treasure> firstTypeTreasures = new ArrayList<Treasure>();
    List<Treasure> secondTypeTreasures = new ArrayList<Treasure>();

    /**
     * Page numbers sent with the next request for each type; they start at 1, and loadPage only
     * reads them.
     */
    int firstTypePage = 1;
    int secondTypePage = 1;

    /**
     * Created in onCreate before initViews, so onPause and onResume can call size() on it.
     */
    List<BannerItem> banners;
    int lastBannerIndex;
    int pendingBannerIndex;

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("OneShopActivity");
        MobclickAgent.onPause(this);
        
        // Only a carousel with two or more items gets this call; with one banner or none the
        // carousel is left as it is.
        if(banners.size() > 1)
        {
            banner.a();
        }

        needReload = true;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart("OneShopActivity");
        MobclickAgent.onResume(this);

        if (needReload)
        {
            // Re-requests the lists loaded earlier each time the activity comes back from a pause.
            refreshTreasures();
        }
        
        if(banners.size() > 1)
        {
            banner.a(3000L);
        }
    }

    private void initViews()
    {
        backButton = (ImageView) findViewById(R.id.shop_back);
        helpButton = (ImageView) findViewById(R.id.help);

        retryButton = (Button) findViewById(R.id.retry);
        loadingView = findViewById(R.id.loading);
        noNetworkView = findViewById(R.id.no_network);

        gridView = (GridViewWithHeaderAndFooter) findViewById(R.id.shop_grid_view);
        // Uses the inflater that onCreate creates, which is why onCreate sets inflater before it
        // calls initViews.
        headerView = inflater.inflate(R.layout.shop_header, null, false);
        gridView.addHeaderView(headerView);

        headerPager = (HeaderViewPager) headerView.findViewById(R.id.header_pager);
        banner = (ConvenientBanner)headerView.findViewById(R.id.banner);
        banner.a((ViewGroup)banner.getParent());
        listContainer = headerView.findViewById(R.id.list_container);
        tabGroup = (RadioGroup) headerView.findViewById(R.id.tab);
        tabGroup.setOnCheckedChangeListener(new ShopTabCheckedListener(this));

        // Data loads only when the network is up; otherwise the loading view is swapped for the
        // no-network view, where retry can start loadData later.
        if (NetworkUtils.isNetworkAvailable(this))
        {
            loadData();
        }
        else
        {
            loadingView.setVisibility(View.GONE);
            noNetworkView.setVisibility(View.VISIBLE);
        }

        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);

        gridView.setOnLoadMoreListener(new ShopRefreshCallback(this));
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.shop_back:
            finish();
            break;
        case R.id.help:
            UserInfoDialog activityHelper = DialogFactory.createTemplateDialogBase(this);
            // The dialog is shown only while the activity is not finishing, because showing a
            // dialog on the window of a finishing activity can fail.
            if (!isFinishing())
            {
                activityHelper.show();
            }
            break;
        case R.id.retry:
            // The loading view is shown before the network check so the tap gets a visible
            // response; if the network is still down, the two views swap back.
            noNetworkView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            if (NetworkUtils.isNetworkAvailable(this))
            {
                loadData();
            }
            else
            {
                loadingView.setVisibility(View.GONE);
                noNetworkView.setVisibility(View.VISIBLE);
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_new);

        // inflater is used by initViews and buildTreasureView, and banners is read by onPause and
        // onResume, so all of these are set before initViews runs.
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        gson = new Gson();
        adapter = new TreasureAdapter(this);
        banners = new ArrayList<BannerItem>();

        initViews();
    }

    View buildTreasureView(Treasure treasure)
    {
        View view = inflater.inflate(R.layout.shop_treasure_item, null);
        ImageView goodsImage = (ImageView) view.findViewById(R.id.goods_image);
        // The image URL is the base URL, then the item's img value, then .jpg; for img a1 it is
        // imageBaseUrl + "a1.jpg".
        ImageLoader.getInstance().displayImage(ApiUrls.imageBaseUrl + treasure.img + ".jpg", goodsImage, LiveRoomState.displayOptions);

        TextView line1 = (TextView) view.findViewById(R.id.line1);
        TextView line2 = (TextView) view.findViewById(R.id.line2);
        // For times 12 the first line reads (第12期).
        line1.setText("(第" + treasure.times + "期)");
        line2.setText(treasure.name);

        TextView line3 = (TextView) view.findViewById(R.id.line3);
        TextView line4 = (TextView) view.findViewById(R.id.line4);
        TextView line5 = (TextView) view.findViewById(R.id.line5);
        TextView line6 = (TextView) view.findViewById(R.id.line6);

        line3.setText(treasure.nickName);
        // append keeps any label text the item layout already has and adds the value after it.
        line4.append(treasure.uid);
        line5.append(treasure.totalNums + "人次");
        // The winner's bet count is wrapped in a font tag so that Html.fromHtml renders it in
        // color, followed by 次; a count of 5 shows a colored 5 and then 次.
        line6.append(Html.fromHtml("<font color='#E92D6F'>" + treasure.winnerBetNums + "</font>次"));

        // Each item view gets its own listener holding its treasure.
        view.setOnClickListener(new TreasureClickListener(this, treasure));
        return view;
    }

    /**
     * 按类型加载当前页的列表
     */
    void loadPage(int type)
    {
        RequestParams params = new RequestParams();
        params.put("type", type);
        // Type 1 uses firstTypePage; any other type, not only 2, uses secondTypePage.
        if (type == 1)
        {
            params.put("page", firstTypePage);
        }
        else
        {
            params.put("page", secondTypePage);
        }
        params.put("pageSize", pageSize);
        // As in every request in this class, the session value from LiveRoomState.streamName goes
        // in the PHPSESSID query parameter, and the handler also receives the type.
        HttpUtils.postJson(ApiUrls.treasureListUrl + "?PHPSESSID=" + LiveRoomState.streamName, params, new TreasurePageResponseHandler(this, type));
    }

    private void loadData()
    {
        // Banners are requested with no parameters; each of the other three requests carries its
        // own RequestParams, and the top-banner request sends num=3.
        HttpUtils.postJson(ApiUrls.bannerListUrl + "?PHPSESSID=" + LiveRoomState.streamName, null, new BannerListResponseHandler(this));

        RequestParams params = new RequestParams();
        params.put("num", 3);
        HttpUtils.postJson(ApiUrls.topBannerUrl + "?PHPSESSID=" + LiveRoomState.streamName, params, new TopBannerResponseHandler(this));

        // A new RequestParams is made for each request so that parameters from one call do not
        // carry into the next.
        params = new RequestParams();
        params.put("type", 1);
        params.put("page", firstTypePage);
        params.put("pageSize", pageSize);
        HttpUtils.postJson(ApiUrls.treasureListUrl + "?PHPSESSID=" + LiveRoomState.streamName, params, new TreasureListResponseHandler(this));

        params = new RequestParams();
        params.put("type", 2);
        params.put("page", secondTypePage);
        params.put("pageSize", pageSize);
        HttpUtils.postJson(ApiUrls.treasureListUrl + "?PHPSESSID=" + LiveRoomState.streamName, params, new TreasureTabResponseHandler(this));
    }

    /**
     * Re-requests each non-empty list in one call, asking for page 1 with pageSize equal to the
     * list's current size. With 40 type-1 items loaded it asks for page 1 with pageSize 40, which
     * covers both pages fetched so far. An empty list is skipped, so a type never loaded is not
     * fetched here.
     */
    private void refreshTreasures()
    {
        if (firstTypeTreasures.size() > 0)
        {
            RequestParams params = new RequestParams();
            params.put("type", 1);
            params.put("page", 1);
            params.put("pageSize", firstTypeTreasures.size());
            HttpUtils.postJson(ApiUrls.treasureListUrl + "?PHPSESSID=" + LiveRoomState.streamName, params, new ShopTab1ResponseHandler(this));
        }

        if (secondTypeTreasures.size() > 0)
        {
            RequestParams params = new RequestParams();
            params.put("type", 2);
            params.put("page", 1);
            params.put("pageSize", secondTypeTreasures.size());
            HttpUtils.postJson(ApiUrls.treasureListUrl + "?PHPSESSID=" + LiveRoomState.streamName, params, new ShopTab2ResponseHandler(this));
        }
    }
}
