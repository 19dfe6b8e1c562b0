/*
 * Shows the user's gift package as swipeable grid pages and lets one gift be selected or dragged
 * out for sending. loadGiftPackage fetches the package and passes the reply to
 * GiftBagResponseHandler. buildPages splits a gift list into grids of eight and adds each grid's
 * adapter and page view to adapters and pageViews. The selection is shared with LiveActivity: a
 * click or long press clears every page's selection, marks the gift as a package gift and hands it
 * to the activity. sendGift POSTs the chosen gift and count to the anchor's room.
 */
package com.ixravel.syrifen.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Vibrator;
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
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.NetworkUtils;
import com.ixravel.syrifen.tools.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class GiftPackageFrag extends Fragment implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    View rootView;
    ViewPager pager;
    Context context;
    Gson gson;
    String anchorId;
    String userId;
    ToastHelper loadingDialog;
    Vibrator vibrator;

    List<LiveGift> gifts;
    List<ImageView> dotViews;
    LinearLayout dotContainer;
    List<View> pageViews;
    ViewPagerAdapter pagerAdapter;
    /**
     * Holds one adapter per page in page order; clearSelection walks all of them before a new
     * pick.
     */
    public List<GiftAdapter2> adapters;
    LayoutInflater inflater;
    LinearLayout bottomContainer;
    ImageView indicatorIcon;
    /**
     * Adapter of the page that holds the current selection.
     */
    GiftAdapter2 selectedAdapter;

    public static GiftPackageFrag newInstance(String uid) {
        GiftPackageFrag giftPackageFrag = new GiftPackageFrag();
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        giftPackageFrag.setArguments(bundle);
        return giftPackageFrag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.live_gift_fragment, container, false);
        this.inflater = inflater;
        bindViews();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dotViews = new ArrayList<>();
        gson = new Gson();
        // Requires the arguments set by newInstance; without them getArguments() returns null and
        // this line throws.
        userId = getArguments().getString("uid");
        adapters = new ArrayList<>();
        pageViews = new ArrayList<>();
        // context comes from onAttach, which runs before onCreate.
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Builds one page of up to 8 gifts starting at index, then recurses for the rest.
     */
    void buildPages(List<LiveGift> list, int index) {
        LiveGift temp = null;
        List<LiveGift> sublist = new ArrayList<>();
        while (index < list.size()) {
            LiveGift gift = list.get(index);
            if (sublist.size() < 8) {
                sublist.add(gift);
            }

            // Breaks with index still on the eighth gift, so the recursive call continues at index
            // + 1. With 20 gifts starting at 0, the pages hold 0-7 (break at 7), 8-15 (break at
            // 15) and 16-19; there the loop ends at 20 and no further call is made. An empty list
            // still yields one empty page.
            if (sublist.size() == 8) {
                break;
            }

            // Remembers the gift that matches the activity's current package selection, so the
            // rebuilt page can show it selected again.
            if (LiveActivity.selectGift != null && gift.id == LiveActivity.selectGift.id
                    && LiveActivity.selectGift.isPackage) {
                temp = gift;
            }
            index++;
        }

        View root = inflater.inflate(R.layout.gift_page, null);
        GridView gridView = (GridView) root.findViewById(R.id.gv_gift_list);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
        GiftAdapter2 adapter = new GiftAdapter2(sublist, false, true, inflater);
        adapters.add(adapter);
        gridView.setAdapter(adapter);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        pageViews.add(root);

        // The instance from this list replaces the activity's selection, which keeps the activity
        // and the adapter on the same object.
        if (temp != null) {
            selectedAdapter = adapter;
            temp.isPackage = true;
            selectedAdapter.setSelectedGift(temp);
            ((LiveActivity) getActivity()).setSelectGift(temp);
        }

        if (index + 1 < list.size()) {
            buildPages(list, index + 1);
        }
    }

    private void bindViews() {
        dotContainer = (LinearLayout) rootView.findViewById(R.id.ll_gift_dot_container);
        pager = (ViewPager) rootView.findViewById(R.id.vp_gift_container);
        // Asks the parent not to intercept touch events, so horizontal swipes reach the pager.
        pager.getParent().requestDisallowInterceptTouchEvent(true);
        bottomContainer = (LinearLayout) rootView.findViewById(R.id.ll_bottom_container);
        indicatorIcon = (ImageView) rootView.findViewById(R.id.iv_indicator_icon);
    }

    final void loadGiftPackage() {
        HttpUtils.getJson(ApiUrls.giftPackageUrl + "?PHPSESSID="
                + LiveRoomState.streamName, null, new GiftBagResponseHandler(this));
    }

    /**
     * Does nothing once the fragment is detached, because there is no context for the toast; a
     * newer message cancels the older one.
     */
    final void showLoading(String msg) {
        if (context != null) {
            if (loadingDialog != null) {
                loadingDialog.cancel();
            }
            loadingDialog = new ToastHelper(context, msg);
            loadingDialog.show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clears every page first, so only the tapped gift remains selected.
        clearSelection();
        selectedAdapter = (GiftAdapter2) parent.getAdapter();
        LiveGift gift = (LiveGift) selectedAdapter.getItem(position);
        gift.isPackage = true;
        selectedAdapter.setSelectedGift(gift);
        ((LiveActivity) getActivity()).setSelectGift(gift);
    }

    private void clearSelection() {
        if (adapters != null) {
            for (GiftAdapter2 adapter : adapters) {
                if (adapter.selectedGift != null) {
                    adapter.setSelectedGift(null);
                }
            }
        }
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Runs the same selection steps as onItemClick. It then highlights the gift icon, hides
        // its duration label, starts a drag from the icon in the activity and vibrates for 100 ms.
        // Returning true consumes the long press, so onItemClick is not called as well.
        clearSelection();
        selectedAdapter = (GiftAdapter2) parent.getAdapter();
        LiveGift gift = (LiveGift) selectedAdapter.getItem(position);
        gift.isPackage = true;
        selectedAdapter.setSelectedGift(gift);
        View icon = view.findViewById(R.id.iv_gift_icon);
        icon.setBackgroundResource(R.drawable.gift_selected_item_bg2);
        icon.findViewById(R.id.tv_gift_duration).setVisibility(View.GONE);
        LiveActivity activity = (LiveActivity) getActivity();
        activity.setSelectGift(gift);
        activity.prepareToDrag(icon, gift);
        vibrator.vibrate(100);
        return true;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    public void refreshPackage() {
        loadGiftPackage();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("GiftPackage");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GiftPackage");
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A page that is no longer visible drops its selection.
        if (!isVisibleToUser) {
            clearSelection();
        }
    }


    /**
     * Without a network, only a toast is shown. Otherwise the gift id and count go to the anchor's
     * bags endpoint, along with the user id from the arguments, anonymous "0" and type "3", and
     * the handler also gets the gift and count. anchorId must be set through setAnchorId
     * beforehand.
     */
    public void sendGift(LiveGift gift, int num) {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            showLoading(getResources().getString(R.string.network_error));
        } else {
            String sendUrl = ApiUrls.roomApiUrl + this.anchorId + "/bags?PHPSESSID="
                    + LiveRoomState.streamName;
            RequestParams params = new RequestParams();
            params.put("id", String.valueOf(gift.id));
            params.put("giftCount", String.valueOf(num));
            params.put("anonymous", "0");
            params.put("uid", userId);
            params.put("type", "3");
            HttpUtils.postJson(sendUrl, params, new GiftSendResponseHandler(this, gift, num));
        }
    }
}
