/*
 * Shows the live room's gift panel as a paged grid and hands the chosen gift to the hosting
 * LiveActivity. onCreate reads the uid and guard arguments, and onActivityCreated binds the pager
 * and starts loadGifts, whose HTTP response handler keeps a reference to this fragment. showGifts
 * rebuilds the pages through the recursive addGiftPage, eight gifts per page, then installs the
 * pager adapter and page listener. Every grid reports clicks and long clicks back here: the old
 * selection is cleared, then the new gift goes both to its page adapter and to the activity.
 * Building the first page may also schedule the newbie guide, depending on two saved preference
 * flags.
 */
package com.ixravel.syrifen.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.LiveActivity;
import com.ixravel.syrifen.adapter.GiftAdapter2;
import com.ixravel.syrifen.adapter.ViewPagerAdapter;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.LiveGift;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.HighlightTipDialog;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.LiveHelper;

import java.util.ArrayList;
import java.util.List;

public class HotGiftFragment extends Fragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    /**
     * Holds one adapter per gift page, in the same order as giftPages; clearSelection walks it to
     * drop the current selection.
     */
    public List<GiftAdapter2> gridAdapters;
    ViewPager viewPager;
    LinearLayout pageIndicator;
    ImageView loadingView;
    List<View> giftPages;
    List<ImageView> pageDots;
    LayoutInflater inflater;
    Vibrator vibrator;
    LiveActivity liveActivity;
    Gson gson;
    String uid;
    /**
     * Passed to every GiftAdapter2 this fragment creates; its value comes only from the "guard"
     * argument.
     */
    boolean guard = false;
    HighlightTipDialog newbieGuide;
    SharedPreferences preferences;
    View rootView;
    /**
     * Records that showGuide was called while sharedGuideView was still null.
     */
    boolean guidePending;
    public boolean giftsLoaded;
    /**
     * Static, so every instance of this fragment shares one guide anchor view.
     */
    public static View sharedGuideView;

    @Override
    public void onPause() {
        super.onPause();
        // 友盟统计时长
        MobclickAgent.onPageEnd("Gift");
    }

    @Override
    public void onResume() {
        super.onResume();
        // 友盟统计时长
        MobclickAgent.onPageStart("Gift");
    }

    /**
     * Arguments must be built here, because onCreate reads "uid" and "guard" from getArguments
     * without a null check.
     */
    public static HotGiftFragment newInstance(String uid, boolean guard) {

        HotGiftFragment fragment = new HotGiftFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        bundle.putBoolean("guard", guard);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_live_gift2, null);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViews();
    }

    /**
     * The host must be a LiveActivity or the cast fails. newbieGuide is copied from the static
     * LiveActivity field at this point, so this fragment does not see a later change to that
     * field.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getActivity();
        liveActivity = (LiveActivity) getActivity();
        preferences = context.getSharedPreferences(
                getString(R.string.preference_file_live_room), Context.MODE_PRIVATE);
        inflater = LayoutInflater.from(context);
        pageDots = new ArrayList<>();
        gridAdapters = new ArrayList<>();
        Bundle arguments = getArguments();
        uid = arguments.getString("uid");
        guard = arguments.getBoolean("guard");
        gson = new Gson();
        giftPages = new ArrayList<>();
        // 初始化震动器
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        newbieGuide = LiveActivity.newbieGuide;
    }

    /**
     * Runs from onActivityCreated, after onCreateView has set rootView, and ends by starting the
     * gift request.
     */
    private void bindViews() {
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager_gift_gift_tab);
        // 不滚动gift tab
        viewPager.getParent().requestDisallowInterceptTouchEvent(true);
        pageIndicator = (LinearLayout) rootView.findViewById(R.id.gift_page_indicator);
        loadingView = (ImageView) rootView.findViewById(R.id.gifts_loading);
        loadGifts();
    }

    /**
     * The null check matters because a pager adapter can call setUserVisibleHint before onCreate
     * has created the list. Only the first adapter found holding a selection is cleared; then the
     * loop stops.
     */
    private void clearSelection() {
        if (gridAdapters == null) return;
        // 清除第一个选中的礼物
        for (GiftAdapter2 giftAdapter : gridAdapters) {
            if (giftAdapter.selectedGift != null) {
                giftAdapter.setSelectedGift(null);
                break;
            }
        }
    }

    /**
     * The session id goes in the query string and uid goes as a request parameter.
     */
    public void loadGifts() {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        HttpUtils.getJson(ApiUrls.hotGiftUrl + "?PHPSESSID=" + LiveRoomState.streamName, params,
                new HotGiftResponseHandler(this));
    }

    /**
     * Package-private, so classes in this package can call it. The lists are cleared first so a
     * reload starts from zero pages. For example, 20 gifts give 3 pages and 3 dots, while 8 or
     * fewer give one page and no dots.
     */
    final void showGifts(List<LiveGift> gifts) {
        loadingView.setVisibility(View.GONE);
        giftPages.clear();
        gridAdapters.clear();
        pageDots.clear();
        // 第一页
        addGiftPage(gifts, 0);
        // 若有多个礼物页
        if (giftPages.size() > 1) {
            for (int i = 0; i < giftPages.size(); i++) {
                View dotView = inflater.inflate(R.layout.view_gift_dot, null);
                ImageView dotImage = (ImageView) dotView
                        .findViewById(R.id.img_view_live_room_gift_dot);
                // The first dot keeps the image set in the dot layout and every other dot gets the
                // normal image, so the first dot starts out different from the rest.
                if (i != 0) dotImage.setImageResource(R.drawable.livefa_gift_item_page_point_normal);
                pageDots.add(dotImage);
                pageIndicator.addView(dotView);
            }
        }
        viewPager.setAdapter(new ViewPagerAdapter(giftPages));
        viewPager.setOnPageChangeListener(new GiftPageChangeListener(this));
        giftsLoaded = true;
    }

    /**
     * 礼物分页，每页最多8个，其余礼物递归加到后面的页
     *
     * @param gifts
     * @param startIndex
     */
    private void addGiftPage(List<LiveGift> gifts, int startIndex) {
        // The loop stops with i on the eighth gift taken, or at gifts.size() when fewer gifts
        // remain. Tracing 20 gifts: start 0 takes gifts 0 to 7 and breaks at i=7, the next call
        // takes 8 to 15 and breaks at 15, then 16 to 19 leave i=20 and the recursion ends. An
        // empty list still produces one empty page.
        List<LiveGift> pageGifts = new ArrayList<>();
        int i = startIndex;
        for (; i < gifts.size(); i++) {
            LiveGift gift = gifts.get(i);
            // 最多8个礼物一页
            if (pageGifts.size() < 8) {
                pageGifts.add(gift);
            }
            if (pageGifts.size() == 8) {
                break;
            }
        }
        View giftPage = inflater.inflate(R.layout.view_gift_grid, null);
        GridView giftGrid = (GridView) giftPage.findViewById(R.id.grid_view_live_room_gift_item);
        giftGrid.setOnItemClickListener(this);
        giftGrid.setOnItemLongClickListener(this);
        GiftAdapter2 gridAdapter = new GiftAdapter2(pageGifts, guard, false, inflater);
        gridAdapters.add(gridAdapter);
        giftGrid.setAdapter(gridAdapter);
        giftGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        giftPages.add(giftPage);
        // 默认礼物选中
        for (LiveGift g : pageGifts) {
            if (g.isDefault == 1) {
                g.isPackage = false;
                gridAdapter.setSelectedGift(g);
                liveActivity.setSelectGift(g);
                break;
            }
        }
        // 仅第一页：引导未全部展示过时延迟展示
        if (giftPages.size() == 1) {
            boolean giftDragged = preferences.getBoolean("liveHotGuide", false);
            boolean guideShown = preferences.getBoolean("liveDelaySendGiftGuide", false);
            // The runnable is posted only while at least one of the two flags is still false. It
            // runs 500 ms later through a Handler tied to the calling thread's looper.
            if (!giftDragged || !guideShown) {
                new Handler().postDelayed(
                        new GridFirstChildRunnable(this, giftGrid, giftDragged, guideShown), 500);
            }
        }
        // i + 1 is the index after the last gift taken. When the loop ran out, i equals
        // gifts.size() and no further page is made.
        if (i + 1 < gifts.size()) {
            addGiftPage(gifts, i + 1);
        }
    }

    /**
     * Clearing first stops the old selection from staying set on another page's adapter. isPackage
     * is reset before the gift is handed to the adapter and the activity.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        clearSelection();
        GiftAdapter2 gridAdapter = (GiftAdapter2) parent.getAdapter();
        LiveGift gift = (LiveGift) gridAdapter.getItem(position);
        gift.isPackage = false;
        gridAdapter.setSelectedGift(gift);
        liveActivity.setSelectGift(gift);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        clearSelection();
        GiftAdapter2 gridAdapter = (GiftAdapter2) parent.getAdapter();
        LiveGift gift = (LiveGift) gridAdapter.getItem(position);
        gift.isPackage = false;
        gridAdapter.setSelectedGift(gift);
        liveActivity.setSelectGift(gift);
        View giftImage = view
                .findViewById(R.id.img_view_grid_live_room_gift_item_image);
        giftImage.setBackgroundResource(R.drawable.circle_bg_dragging);
        // 礼物拖动
        liveActivity.prepareToDrag(giftImage, gift);
        vibrator.vibrate(100);
        return true;
    }

    public void dismissGuide() {
        ((LiveActivity) getActivity()).dismissChooseItemGuide(newbieGuide);
    }

    /**
     * With no sharedGuideView yet, only guidePending is set. Otherwise the circle hint is drawn
     * around the guide arrow, offset by the status bar height, and its click listener gets this
     * fragment.
     */
    public void showGuide() {
        if (sharedGuideView == null) {
            guidePending = true;
        } else {
            ImageView arrowImage = (ImageView) sharedGuideView.findViewById(R.id.img_view_guide);
            newbieGuide.showCircleHintLarge(getActivity(),
                    LiveHelper.getStatusBarHeight(getActivity()), arrowImage)
                    .setOnClickListener(new HotGiftDismissClickListener(this));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 当礼物页不显示时，点掉当前选中
        if (!isVisibleToUser) {
            clearSelection();
        }
    }
}
