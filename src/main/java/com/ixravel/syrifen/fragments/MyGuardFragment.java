/*
 * Shows the guards the user holds in a grid; an empty screen, a loading view and a container are
 * the other states. Views are found in onActivityCreated. Each onResume checks the network and
 * either shows the empty screen or requests the guard list through MyGuardHandler, which holds
 * this fragment. Tapping a grid cell opens that user's personal page. The retry button shows the
 * container and runs the same network check again.
 */
package com.ixravel.syrifen.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.PersonalActivity;
import com.ixravel.syrifen.adapter.GuardListAdapter;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.MyGuard;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.NetworkUtils;

import java.util.List;

public class MyGuardFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    View rootView;
    Context context;
    GridView guardGrid;
    GuardListAdapter adapter;
    List<MyGuard> guards;
    Gson gson;
    RelativeLayout guardContainer;
    View emptyView;
    Button retryButton;
    View loadingView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        findViews();
        bindListeners();
    }

    private void initData() {
        context = getActivity();
        gson = new Gson();
    }

    private void bindListeners() {
        guardGrid.setOnItemClickListener(this);
        retryButton.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_guard, null);
        return rootView;
    }

    private void findViews() {
        // The container uses the layout_car_container id, which showState also uses as its key for
        // this view.
        guardContainer = (RelativeLayout) rootView.findViewById(R.id.layout_car_container);
        guardGrid = (GridView) rootView.findViewById(R.id.grid_view_my_guard);
        emptyView = rootView.findViewById(R.id.layout_empty_recycler_view);
        retryButton = (Button) rootView.findViewById(R.id.button_retry_load_fail);
        loadingView = rootView.findViewById(R.id.view_anim_loading_guard);
        // A transparent selector means a pressed cell shows no highlight.
        guardGrid.setSelector(new ColorDrawable(0x00000000));
    }

    @Override
    public void onPause() {
        super.onPause();
        // 友盟统计时长
        MobclickAgent.onPageEnd("myGuard");
    }

    @Override
    public void onResume() {
        super.onResume();
        // 友盟统计时长
        MobclickAgent.onPageStart("myGuard");
        refresh();
    }

    /**
     * Called on every resume and every retry. A network type of 0 stops before any request is
     * made.
     */
    private void refresh() {
        int networkType = NetworkUtils.getNetworkType(getActivity());
        if (networkType == 0) {// 网络不可用
            showState(R.id.layout_empty_recycler_view);
        } else {
            loadGuards();
        }
    }

    /**
     * Only retryButton is given this listener, so the view id is not checked. The container is
     * shown before refresh picks between the empty screen and a new request.
     */
    @Override
    public void onClick(View v) {
        showState(R.id.layout_car_container);
        refresh();
    }

    /**
     * The session id is sent twice: in the query string and again as a request parameter.
     */
    private void loadGuards() {
        String url = ApiUrls.myGuardUrl + "?PHPSESSID="
                + LiveRoomState.streamName;
        RequestParams params = new RequestParams();
        params.put("PHPSESSID", LiveRoomState.streamName);
        HttpUtils.getJson(url, params, new MyGuardHandler(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored until adapter has been assigned. The page opened gets the guarded
        // user's uid taken from the tapped entry.
        if (adapter == null) return;
        MyGuard guard = (MyGuard) adapter.getItem(position);
        Intent intent = new Intent(context, PersonalActivity.class);
        intent.putExtra("uid", guard.beGuardedUid);
        startActivity(intent);
    }

    /**
     * The keys are view ids. Each case leaves one of the four views visible, and any other value
     * changes nothing.
     */
    final void showState(int status) {
        switch (status) {
            case R.id.layout_empty_recycler_view:
                emptyView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                guardContainer.setVisibility(View.GONE);
                guardGrid.setVisibility(View.GONE);
                break;
            case R.id.view_anim_loading_guard:
                emptyView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                guardContainer.setVisibility(View.GONE);
                guardGrid.setVisibility(View.GONE);
                break;
            case R.id.layout_car_container:
                emptyView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                guardContainer.setVisibility(View.VISIBLE);
                guardGrid.setVisibility(View.GONE);
                break;
            case R.id.grid_view_my_guard:
                emptyView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                guardContainer.setVisibility(View.GONE);
                guardGrid.setVisibility(View.VISIBLE);
                break;
        }
    }
}
