/*
 * Shows the user's VIP items, switching among a notice screen, a container, an empty view and a
 * list. onCreate fixes the request URL, onCreateView finds the views and wires both buttons, and
 * each onResume checks the network. With no network it shows the notice screen; otherwise it shows
 * the container and requests data through MyVipHandler, which holds this fragment. The empty
 * screen's button opens the mall on its VIP section and reloads when that screen returns.
 */
package com.ixravel.syrifen.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.MallFragActivity;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.MyPropVipModel;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.DialogFactory;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.NetworkUtils;

import java.util.List;

public class MyVipFragment extends Fragment implements View.OnClickListener {
    Context context;
    RelativeLayout vipContainer;
    Button mallButton;
    ListView vipList;
    List<MyPropVipModel> vips;
    View loadingView;
    View noticeView;
    /**
     * Built once in onCreate from LiveRoomState.streamName, so a later change of the stream name
     * never reaches this URL.
     */
    String url;
    View emptyView;
    LinearLayout headerLayout;
    View rootView;
    Button retryButton;
    LayoutInflater inflater;
    DialogFactory contextHelper;
    int pageNo = 1;

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.button_empty_loading_find_vip:
                intent = new Intent(context, MallFragActivity.class);
                intent.putExtra("type", "vip");
                startActivityForResult(intent, 1);
                break;
            case R.id.button_retry_load_fail:
                // Shows the container, then calls refresh, which shows the container again when
                // the network is available.
                showState(R.id.layout_car_container);
                refresh();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        inflater = LayoutInflater.from(context);
        contextHelper = new DialogFactory(context);
        url = ApiUrls.myVipUrl + "?PHPSESSID="
                + LiveRoomState.streamName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_vip, null);
        findViews();
        // Views are found here rather than in onActivityCreated, so they exist before onResume
        // calls refresh.
        bindListeners();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 友盟统计时长
        MobclickAgent.onPageEnd("myVip");
    }

    @Override
    public void onResume() {
        super.onResume();
        // 友盟统计时长
        MobclickAgent.onPageStart("myVip");
        refresh();
    }

    private void refresh() {
        int networkType = NetworkUtils.getNetworkType(getActivity());
        if (networkType == 0) {// 网络不可用
            showState(R.id.layout_empty_recycler_view);
        } else {
            showState(R.id.layout_car_container);
            loadVips();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the mall launch in onClick; the result code and data are not
        // checked.
        if (requestCode == 1) {
            loadVips();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void loadVips() {
        RequestParams params = new RequestParams();
        // The parameters are empty; the session id is already part of url.
        HttpUtils.getJson(url, params, new MyVipHandler(this));
    }

    /**
     * Each key is the id of the view it shows. layout_empty_recycler_view shows noticeView,
     * layout_vip_list shows emptyView, list_vip_empty shows vipList, and layout_car_container
     * shows the container. loadingView and headerLayout are never changed here, and an unknown key
     * changes nothing.
     */
    final void showState(int status) {
        switch (status) {
            case R.id.layout_empty_recycler_view:
                emptyView.setVisibility(View.GONE);
                noticeView.setVisibility(View.VISIBLE);
                vipContainer.setVisibility(View.GONE);
                vipList.setVisibility(View.GONE);
                break;
            case R.id.layout_car_container:
                emptyView.setVisibility(View.GONE);
                noticeView.setVisibility(View.GONE);
                vipContainer.setVisibility(View.VISIBLE);
                vipList.setVisibility(View.GONE);
                break;
            case R.id.layout_vip_list:
                emptyView.setVisibility(View.VISIBLE);
                noticeView.setVisibility(View.GONE);
                vipContainer.setVisibility(View.GONE);
                vipList.setVisibility(View.GONE);
                break;
            case R.id.list_vip_empty:
                emptyView.setVisibility(View.GONE);
                noticeView.setVisibility(View.GONE);
                vipContainer.setVisibility(View.GONE);
                vipList.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void findViews() {
        vipContainer = (RelativeLayout) rootView.findViewById(R.id.layout_car_container);
        mallButton = (Button) rootView.findViewById(R.id.button_empty_loading_find_vip);
        // The field names and ids differ: emptyView is layout_vip_list, noticeView is
        // layout_empty_recycler_view and vipList is list_vip_empty. That is why showState's keys
        // match the ids, not the field names.
        emptyView = rootView.findViewById(R.id.layout_vip_list);
        headerLayout = (LinearLayout) rootView.findViewById(R.id.layout_vip_header);
        loadingView = rootView.findViewById(R.id.view_anim_loading_default);
        noticeView = rootView.findViewById(R.id.layout_empty_recycler_view);
        retryButton = (Button) rootView.findViewById(R.id.button_retry_load_fail);
        vipList = (ListView) rootView.findViewById(R.id.list_vip_empty);
    }

    private void bindListeners() {
        mallButton.setOnClickListener(MyVipFragment.this);
        retryButton.setOnClickListener(MyVipFragment.this);
    }
}
