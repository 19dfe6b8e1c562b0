/*
 * Shows the room's administrator list in a pull-to-refresh list. newInstance packs the ids, the
 * token and an optional family image into the arguments, and onCreate unpacks them. onCreateView
 * binds the views and sends the admin request, whose handler holds this fragment. Each time the
 * fragment becomes visible in a pager, the list scrolls to the top and the refresh layout starts
 * its automatic refresh.
 */
package com.ixravel.syrifen.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.adapter.AdminUserAdapter;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.AdminUser;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.HttpUtils;
import com.syrifen.view.LoadListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 管理员列表
 *
 */
public class ManagerAudienceFrag extends Fragment {
    String anchorId;
    String token;
    String roomId;
    Drawable familyDrawable;
    Context context;
    LoadListView listView;
    AdminUserAdapter adapter;
    View rootView;
    PtrClassicFrameLayout refreshLayout;
    List<AdminUser> admins;
    LayoutInflater inflater;
    /**
     * Copied into the list view in bindViews, so the list does not see a change made after the
     * view is created.
     */
    public int pageSize = 50;

    /**
     * Bound to the looper of the thread that constructs this fragment, and holds a reference to
     * the fragment.
     */
    Handler handler = new ManagerAudienceHandler(this);

    @Override
    public void onPause() {
        super.onPause();
        // 友盟统计时长
        MobclickAgent.onPageEnd("ManagerAudience");
    }

    @Override
    public void onResume() {
        super.onResume();
        // 友盟统计时长
        MobclickAgent.onPageStart("ManagerAudience");
    }

    /**
     * When familyDrawable is not null it must be a BitmapDrawable, because it is cast before its
     * bitmap is stored. A null drawable just leaves the key out of the bundle.
     */
    public static ManagerAudienceFrag newInstance(String anchorId, String token, String roomId,
                                                  Drawable familyDrawable) {
        ManagerAudienceFrag fragment = new ManagerAudienceFrag();
        Bundle bundle = new Bundle();
        bundle.putString("anchorId", anchorId);
        bundle.putString("token", token);
        bundle.putString("roomId", roomId);
        // 将 drawable 转成 Bitmap 传入
        if (familyDrawable != null) {
            Bitmap familyBitmap = ((BitmapDrawable) familyDrawable).getBitmap();
            bundle.putParcelable("familyDrawable", familyBitmap);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        Bundle bundle = getArguments();
        // A fragment built without newInstance has no arguments, so every field stays null. A
        // missing bitmap leaves familyDrawable null.
        if (bundle != null) {
            anchorId = bundle.getString("anchorId");
            token = bundle.getString("token");
            roomId = bundle.getString("roomId");
            Bitmap familyBitmap = bundle.getParcelable("familyDrawable");
            if (familyBitmap != null) {
                familyDrawable = new BitmapDrawable(context.getResources(), familyBitmap);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_guest_number, container, false);
        this.inflater = inflater;
        bindViews();
        loadAdmins();
        return rootView;
    }

    /**
     * A fresh Timer fires once after a fixed 300 ms, whatever delay holds; delay is only passed on
     * to ManagerAudienceTimerTask. The task runs on the timer's own thread, and the cancel in
     * finally ends that thread even if the task throws.
     */
    final void scheduleLoad(int delay) {
        final Timer timer = new Timer();
        final TimerTask task = new ManagerAudienceTimerTask(this, delay);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    timer.cancel();
                }
            }
        }, 300L);
    }

    private void bindViews() {
        // 刷新
        refreshLayout = (PtrClassicFrameLayout) rootView
                .findViewById(R.id.rotate_header_guest_number_ptr_frame);
        listView = (LoadListView) rootView.findViewById(R.id.list_view_guest_number);
        listView.setDividerHeight(0);
        listView.pageSize = pageSize;
        // The page size is set on the list before any data arrives, and the list is given no
        // footer view.
        listView.setFooterView(null);
    }

    /**
     * The token and room id go as POST parameters and the session id goes in the query string.
     * ManagerAudienceListHandler receives this fragment.
     */
    public void loadAdmins() {
        RequestParams params = new RequestParams();
        params.put("nodejstoken", token);
        params.put("roomId", roomId);
        HttpUtils.postJson(ApiUrls.roomAdminUrl + "?PHPSESSID="
                        + LiveRoomState.streamName,
                params, new ManagerAudienceListHandler(this));
    }

    public void resetList() {
        listView.setSelection(0);
        refreshLayout.autoRefresh(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every time this page becomes visible with its view created, it scrolls back to the top
        // and calls a(true) on the refresh layout.
        if (isVisibleToUser && listView != null && refreshLayout != null) {
            resetList();
        }
    }
}
