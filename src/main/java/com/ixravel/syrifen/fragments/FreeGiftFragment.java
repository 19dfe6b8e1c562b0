/*
 * Shows a free-gift charm panel for an anchor's room. loadCharm builds the room's charm URL and
 * fetches it with GET, while a tap on the gift icon goes through FreeGiftClickListener to
 * refreshCharm, which POSTs to the same URL and parameters. Both response handlers receive this
 * fragment.
 */
package com.ixravel.syrifen.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.ToastHelper;

public class FreeGiftFragment extends Fragment {

    public ImageView giftIcon;
    TextView titleText;
    TextView countText;
    TextView descText;
    String anchorId;
    public View rootView;
    int charmLevel;
    int charmValue;
    String requestUrl;
    RequestParams requestParams;
    int charmRank;
    int charmTotal;
    ToastHelper toast;
    /**
     * Cancelled whenever a new anchor is loaded, so a timer from the previous anchor does not keep
     * running.
     */
    FreeGiftCountDownTimer countdownTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_live_charm, null);
        initViews();
        return rootView;
    }

    private void initViews() {
        giftIcon = (ImageView) rootView.findViewById(R.id.iv_free_gift_icon);
        titleText = (TextView) rootView.findViewById(R.id.tv_level_title);
        countText = (TextView) rootView.findViewById(R.id.tv_level_count);
        descText = (TextView) rootView.findViewById(R.id.tv_level_desc);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initListeners();
    }

    private void initListeners() {
        giftIcon.setOnClickListener(new FreeGiftClickListener(this));
    }

    @Override
    public void onDestroyView() {
        // Cancels the requests the shared client tracks for this activity, interrupting running
        // ones, before the views go away.
        HttpUtils.getClient().cancelRequests(getActivity(), true);
        super.onDestroyView();
    }

    /**
     * Cancels the previous toast first, so a new message replaces the old one instead of queueing
     * behind it.
     */
    final void showLoading(String text) {
        if (toast != null) {
            toast.cancel();
        }
        toast = new ToastHelper(getActivity(), text);
        toast.show();
    }

    /**
     * Relies on loadCharm having set requestUrl and requestParams. The icon is made unclickable to
     * block repeat taps while the request runs, and nothing here makes it clickable again.
     */
    public void refreshCharm() {
        giftIcon.setClickable(false);
        HttpUtils.postJson(requestUrl, requestParams, new FreeGiftResponseHandler2(this));
    }


    /**
     * A null id leaves all state unchanged and sends no request.
     */
    public void loadCharm(String id) {
        if (id != null) {
            anchorId = id;
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
            requestUrl = ApiUrls.roomApiUrl + anchorId + "/charm" + "?PHPSESSID=" + LiveRoomState.streamName;
            requestParams = new RequestParams();
            HttpUtils.getJson(requestUrl, requestParams, new FreeGiftResponseHandler(this));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPageStart and onPageEnd use the same "FreeGift" name, so the analytics library pairs
        // them as one page visit.
        MobclickAgent.onPageEnd("FreeGift");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FreeGift");
    }
}
