/*
 * Shows the user's other props in a grid. onActivityCreated finds the grid, the loading and empty
 * views, and a retry button wired to MyOtherRetryClickListener. Every onResume requests the prop
 * list again through MyOtherHandler, which holds this fragment.
 */
package com.ixravel.syrifen.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.adapter.PropAdapter;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.Prop;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.HttpUtils;

import java.util.List;

public class MyOtherFragment extends Fragment {
    View rootView;
    Context context;
    GridView propGrid;
    List<Prop> props;
    List<Prop> guardProps;
    List<Prop> vipProps;
    PropAdapter adapter;
    LayoutInflater inflater;
    Gson gson;
    View emptyView;
    View loadingView;
    Button backButton;

    @Override
    public void onPause() {
        super.onPause();
        // 友盟统计时长
        MobclickAgent.onPageEnd("myOtherProp");
    }

    @Override
    public void onResume() {
        super.onResume();
        // 友盟统计时长
        MobclickAgent.onPageStart("myOtherProp");
        // onResume runs after onActivityCreated, so the views already exist when a reload starts.
        loadProps();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.fragment_my_other, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        gson = new Gson();
        initViews();
    }

    private void initViews() {
        propGrid = (GridView) rootView.findViewById(R.id.grid_view_my_other);
        // A transparent selector means a pressed cell shows no highlight.
        propGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        loadingView = rootView.findViewById(R.id.view_anim_loading_other);
        emptyView = rootView.findViewById(R.id.layout_empty_recycler_view);
        backButton = (Button) rootView.findViewById(R.id.button_retry_load_fail);
        // The listener receives this fragment rather than a view callback defined here.
        backButton.setOnClickListener(new MyOtherRetryClickListener(this));
    }

    /**
     * Package-private, so classes in this package that hold this fragment can call it. It sends
     * empty parameters, with the session id in the query string.
     */
    final void loadProps() {
        RequestParams params = new RequestParams();
        HttpUtils.getJson(ApiUrls.myPropUrl + "?PHPSESSID="
                + LiveRoomState.streamName, params, new MyOtherHandler(this));

    }
}
