/*
 * Lists the guards of a room in a grid with a header view. The room id arrives through the
 * newInstance arguments. onCreateView reads it, attaches a GuardGridAdapter over the guards list
 * to the grid and starts a GET, whose reply goes to GuardListResponseHandler with this fragment.
 * The close icon's click listener also receives this fragment.
 */
package com.ixravel.syrifen.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.ixravel.syrifen.R;
import com.syrifen.view.HeaderGridView;
import com.umeng.analytics.MobclickAgent;
import com.ixravel.syrifen.adapter.GuardGridAdapter;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.GuardUser;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class GuardAudienceFrag extends Fragment {

    View rootView;
    String roomId;
    Context context;
    ImageView closeButton;
    HeaderGridView gridView;
    LayoutInflater inflater;
    Gson gson;
    /**
     * Created once in onCreate, before the adapter that is built over it in onCreateView.
     */
    List<GuardUser> guards;
    GuardGridAdapter audienceAdapter;

    public static GuardAudienceFrag newInstance(String roomId) {
        GuardAudienceFrag guardAudienceFrag = new GuardAudienceFrag();
        Bundle bundle = new Bundle();
        bundle.putString("roomId", roomId);
        guardAudienceFrag.setArguments(bundle);
        return guardAudienceFrag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken in onCreate, when the fragment is already attached to its activity.
        context = getActivity();
        gson = new Gson();
        guards = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_guard_audience, container, false);
        this.inflater = inflater;
        Bundle bundle = getArguments();
        // Without arguments roomId stays null, and loadGuards then sends nothing.
        if (bundle != null) {
            roomId = bundle.getString("roomId");
        }
        audienceAdapter = new GuardGridAdapter(inflater, guards);
        bindViews();
        loadGuards();
        initListeners();
        return rootView;
    }

    private void bindViews() {
        closeButton = (ImageView) rootView.findViewById(R.id.iv_guard_close);
        gridView = (HeaderGridView) rootView.findViewById(R.id.gv_guards_list);
        View headerView = inflater.inflate(R.layout.guard_head_view, null);
        gridView.addHeaderView(headerView);
        // A transparent selector hides the default press highlight on grid cells.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setAdapter(audienceAdapter);
    }

    private void initListeners() {
        closeButton.setOnClickListener(new GuardBuyClickListener(this));
    }

    public void loadGuards() {
        // Skips the request for a null or empty room id; otherwise it GETs the room's guard list
        // with the PHPSESSID query parameter.
        if (!TextUtils.isEmpty(roomId)) {
            HttpUtils.getJson(ApiUrls.guardApiUrl + roomId + "/getguarddatalist?PHPSESSID="
                    + LiveRoomState.streamName, new RequestParams(), new GuardListResponseHandler(this));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts page tracking under "GuardAudience", which onPause ends under the same name.
        MobclickAgent.onPageStart("GuardAudience");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GuardAudience");
    }

}
