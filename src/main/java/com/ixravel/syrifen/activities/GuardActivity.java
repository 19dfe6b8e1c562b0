/*
 * Screen for buying a guard, showing a user's guard information and a grid of guard options loaded
 * from the server. onCreate prepares Gson, the item layout params and the dialog factory, and then
 * initPushNotification binds the views. It also shows a non-cancelable loading dialog and starts
 * two GETs, the guard list and the info for the uid extra, whose replies go to GuardInfoHandler
 * and GuardUserInfoHandler. Tapping a grid item opens a dialog with that entry's image, name and
 * description, taken from guardModels.
 */
package com.ixravel.syrifen.activities;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.ExclusiveOrGuardModel;
import com.ixravel.syrifen.entity.UserModel;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.DialogFactory;
import com.ixravel.syrifen.tools.HttpUtils;
import com.syrifen.view.CircleImageView;
import com.syrifen.view.LoadingDialog;
import com.syrifen.view.ScrollGridView;
import com.syrifen.view.ScrollListView;

import java.util.List;

/**
 * 购买守护页面
 */
public class GuardActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    public static final String BUY_GUARD_TYPE_PLATINUM = "platinum";
    public static final String BUY_GUARD_TYPE_GOLD = "gold";
    public static final String BUY_GUARD_TYPE_SILIVER = "siliver";
    String userId;
    ImageView backButton;
    //显示守护者的部分
    CircleImageView avatarImage;
    TextView nameText;
    ImageView badgeImage;
    TextView countText;
    LinearLayout guardLayout;
    //守护者列表
    ScrollListView guardListView;

    //守护列表
    ScrollGridView guardGrid;

    //管理工具
    RequestParams requestParams;
    Gson gson;
    private DialogFactory dialogHelper;

    LoadingDialog loadingDialog;

    UserModel user;

    LinearLayout.LayoutParams itemLayoutParams;

    /**
     * Uses the same placeholder for an empty URI, a failed load and loading in progress, and
     * caches on disk. RGB_565 stores 2 bytes per pixel instead of 4, so a 100x100 avatar takes
     * about 20 KB instead of 40 KB.
     */
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.default_small_image)
            .showImageOnFail(R.drawable.default_small_image)
            .showImageOnLoading(R.drawable.default_small_image).considerExifParams(true)
            .imageScaleType(ImageScaleType.EXACTLY).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    private void initPushNotification() {
        /* 初始化页面开始 */
        backButton = ((ImageView) findViewById(R.id.btnBack));
        //守护者
        avatarImage = ((CircleImageView) findViewById(R.id.userAvatar));
        nameText = ((TextView) findViewById(R.id.userNickname));
        badgeImage = ((ImageView) findViewById(R.id.userLv));
        countText = ((TextView) findViewById(R.id.tv_guard_count));
        guardLayout = (LinearLayout) findViewById(R.id.layout_guard_list);
        guardListView = (ScrollListView) findViewById(R.id.our_ScrollListView);

        guardGrid = (ScrollGridView) findViewById(R.id.grid_guard);

        //初始化等待框
        loadingDialog = new LoadingDialog(this, R.style.Dialog_Loading);
        // Not cancelable, so the back key cannot dismiss the loading dialog.
        loadingDialog.setCancelable(false);
        loadingDialog.show();


        //加载守护的列表
        loadGuardList();

        userId = getIntent().getStringExtra("uid");
        loadGuardInfo(userId);

    }

    /**
     * 加载指定用户的守护信息
     *
     * @param uid
     */
    private void loadGuardInfo(String uid) {
        // The uid is appended straight onto guardInfoUrl, so a missing "uid" extra puts the text
        // "null" into the path.
        String url = ApiUrls.guardInfoUrl + uid;
        HttpUtils.getJson(url + "?" + "PHPSESSID=" + LiveRoomState.streamName, requestParams, new GuardUserInfoHandler(this));
    }


    /**
     * 加载守护列表
     */
    private void loadGuardList() {
        // No request parameters are passed, so only the session id goes with the request.
        HttpUtils.getJson(ApiUrls.guardListUrl + "?PHPSESSID=" + LiveRoomState.streamName, null, new GuardInfoHandler(this));
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BuyGuard");
        MobclickAgent.onPause(this);
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("BuyGuard");
        MobclickAgent.onResume(this);
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        guardGrid.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * onItemClick reads this by grid position, so it must hold the same items, in the same order,
     * as the grid's adapter.
     */
    List<ExclusiveOrGuardModel> guardModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guard);

        com.ixravel.syrifen.tools.LiveHelper.doNothing(this);

        gson = new Gson();
        itemLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so each item gets an 8-pixel gap on its right.
        itemLayoutParams.setMargins(0, 0, 8, 0);
        dialogHelper = new DialogFactory(this);
        initPushNotification();
        setListeners();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ExclusiveOrGuardModel model = guardModels.get(position);

        // Each tap builds a new cancelable dialog. The avatar URL is imageBaseUrl followed by the
        // model's image path.
        Dialog dialog = dialogHelper.createCancelableDialog();
        ImageView guardAvatar = (ImageView) dialog.findViewById(R.id.imgUserAvatar);
        TextView txt = (TextView) dialog.findViewById(R.id.text_info);
        TextView title = (TextView) dialog.findViewById(R.id.dialog_form_title);

        String url = ApiUrls.imageBaseUrl + model.getImg();
        ImageLoader.getInstance().displayImage(url, guardAvatar, displayOptions);

        // The body text shows the guard's name, while the dialog title shows its description.
        txt.setText(model.getName());
        title.setText(model.getDesc());
    }
}
