/*
 * Shows the user's cars, switching among an empty screen, a loading view, a container and a grid.
 * Views are found in onActivityCreated. Each onResume, which comes after that, checks the network
 * and either shows the empty screen or requests the car list through MyCarHandler, which holds
 * this fragment. The empty screen's button opens the mall on its car section and reloads when that
 * screen returns. The retry button shows the container and requests the list again.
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
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.activities.MallFragActivity;
import com.ixravel.syrifen.adapter.CarListAdapter;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.CarInfo;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.NetworkUtils;

import java.util.List;

public class MyCarFragment extends Fragment implements View.OnClickListener {
    Context context;
    Button retryButton;
    RelativeLayout carContainer;
    View emptyView;
    View loadingView;
    Button mallButton;
    GridView carGrid;
    View rootView;
    CarListAdapter adapter;
    Gson gson;
    List<CarInfo> cars;

    @Override
    public void onPause() {
        super.onPause();
        // 友盟统计时长
        MobclickAgent.onPageEnd("myCar");
    }

    @Override
    public void onResume() {
        super.onResume();
        // 友盟统计时长
        MobclickAgent.onPageStart("myCar");
        // Runs on every resume, so the list is fetched again each time the fragment returns to the
        // foreground.
        refreshContent();
    }

    private void refreshContent() {
        int networkType = NetworkUtils.getNetworkType(getActivity());
        if (networkType == 0) {// 网络不可用
            showState(R.id.layout_empty_recycler_view);
        } else {
            loadCars();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_car, null);
        return rootView;
    }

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

    private void findViews() {
        emptyView = rootView.findViewById(R.id.layout_empty_recycler_view);
        mallButton = (Button) rootView.findViewById(R.id.button_empty_loading_find_car);
        loadingView = rootView.findViewById(R.id.layout_loading);
        retryButton = (Button) rootView.findViewById(R.id.button_retry_load_fail);
        carContainer = (RelativeLayout) rootView.findViewById(R.id.layout_car_container);
        carGrid = (GridView) rootView.findViewById(R.id.grid_view_car_list);
    }

    private void bindListeners() {
        mallButton.setOnClickListener(MyCarFragment.this);
        retryButton.setOnClickListener(MyCarFragment.this);
    }

    /**
     * Both buttons are wired to this listener; a view id outside the two cases does nothing.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.button_empty_loading_find_car:
                intent = new Intent(context, MallFragActivity.class);
                intent.putExtra("type", "car");
                // Request code 2 is the value onActivityResult checks before reloading.
                startActivityForResult(intent, 2);
                break;
            case R.id.button_retry_load_fail:
                showState(R.id.layout_car_container);
                loadCars();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 2 reloads, and the result code and data are not checked, so backing
        // out of the mall also reloads.
        if (requestCode == 2) {
            loadCars();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * No parameters are sent; the session id travels only in the query string.
     */
    private void loadCars() {
        HttpUtils.getJson(ApiUrls.myCarUrl + "?PHPSESSID="
                + LiveRoomState.streamName, null, new MyCarHandler(this));
    }

    /**
     * The status is one of the four view ids, used here as keys. Each case leaves exactly one of
     * the four views visible, and any other value changes nothing. For example,
     * showState(R.id.layout_loading) shows loadingView and hides the empty screen, the container
     * and the grid.
     */
    final void showState(int status) {
        switch (status) {
            case R.id.layout_empty_recycler_view:
                emptyView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                carContainer.setVisibility(View.GONE);
                carGrid.setVisibility(View.GONE);
                break;
            case R.id.layout_loading:
                emptyView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                carContainer.setVisibility(View.GONE);
                carGrid.setVisibility(View.GONE);
                break;
            case R.id.layout_car_container:
                emptyView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                carContainer.setVisibility(View.VISIBLE);
                carGrid.setVisibility(View.GONE);
                break;
            case R.id.grid_view_car_list:
                emptyView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                carContainer.setVisibility(View.GONE);
                carGrid.setVisibility(View.VISIBLE);
                break;
        }
    }
}
