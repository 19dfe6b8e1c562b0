/*
 * Shows a family's detail page, with a header view inside the member list and a loading dialog
 * while the detail is fetched. onCreate prepares Gson, an inflater, the shared ImageLoader and
 * display options. initViews then shows the dialog, and initPushNotification requests the family
 * whose id comes from the intent extra familyId. Most fields are package-private, so
 * FamilyDetailResponseHandler and FamilyBackClickListener, which both receive this activity, can
 * reach them.
 */
package com.ixravel.syrifen.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.config.LiveRoomState;
import com.ixravel.syrifen.entity.LiveUser;
import com.ixravel.syrifen.tools.ApiUrls;
import com.ixravel.syrifen.tools.HttpUtils;
import com.ixravel.syrifen.tools.NetworkUtils;
import com.ixravel.syrifen.tools.ToastHelper;
import com.syrifen.view.CircleImageView;
import com.syrifen.view.LoadingDialog;

import java.util.List;

public class Family_Detail extends BaseActivity {

	View headerView;

	View headerBackground;

	CircleImageView avatarImage;

	TextView nameText;

	ImageButton backButton;

	TextView memberCountText;

	TextView noticeText;

	TextView descriptionText;

	ListView memberList;

	List<LiveUser> members;

	FamilyInfo memberAdapter;

	ImageLoader imageLoader;

	LoadingDialog loadingDialog;

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.family_detail_details_btn);
		avatarImage = (CircleImageView) findViewById(R.id.family_detail_img);
		nameText = (TextView) findViewById(R.id.family_detail_name);
		memberCountText = (TextView) findViewById(R.id.family_detail_member_number);
		noticeText = (TextView) findViewById(R.id.family_detail_announce);
		descriptionText = (TextView) findViewById(R.id.family_detail_introduce);
		// Inflated with no parent, so the header's root layout params are not resolved against a
		// container.
		headerView = LayoutInflater.from(Family_Detail.this).inflate(
				R.layout.family_detail_head, null);
		memberList = (ListView) findViewById(R.id.detail_family_list);
		memberList.setDividerHeight(0);
		// Null data and false make the header non-selectable.
		memberList.addHeaderView(headerView, null, false);
		// A transparent colour drawable as selector hides the row press highlight.
		memberList.setSelector(new ColorDrawable(0));
		headerBackground = headerView.findViewById(R.id.detail_back_image);
		// Touching outside does not close the dialog. It is shown at once, before the request
		// starts.
		loadingDialog = new LoadingDialog(this, R.style.loading_dialog);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
		backButton.setOnClickListener(new FamilyBackClickListener(this));
	}

	private void initPushNotification() {
		// With no network the dialog is dismissed right away with a toast; otherwise it stays open
		// while the request runs.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			new ToastHelper(this, getString(R.string.toast_parallel)).show();
			loadingDialog.dismiss();
		} else {
			// The family id is a path segment and the session id a query parameter. A missing
			// extra concatenates as the text "null".
			HttpUtils.getJson(ApiUrls.familyDetailUrl + "/"
					+ getIntent().getStringExtra("familyId") + "?PHPSESSID="
					+ LiveRoomState.streamName, new RequestParams(),
					new FamilyDetailResponseHandler(this));
		}
	}

	LayoutInflater inflater;

	DisplayImageOptions imageOptions;

	Gson gson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.family_detail);
		gson = new Gson();
		inflater = LayoutInflater.from(Family_Detail.this);
		imageLoader = ImageLoader.getInstance();
		// Uses one placeholder for empty and failed URIs and another while loading. Images scale
		// exactly, follow EXIF orientation, are cached on disk and decode as RGB_565 at two bytes
		// per pixel: a 200x200 image takes 80,000 bytes instead of 160,000.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.dynamic_list_sign_bg)
				.showImageOnFail(R.drawable.dynamic_list_sign_bg)
				.showImageOnLoading(R.drawable.dynamic_list_sign_bg_loading)
				.imageScaleType(ImageScaleType.EXACTLY).considerExifParams(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// Helpers and image options are ready before initViews shows the dialog and the request is
		// sent.
		initViews();
		initPushNotification();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onPageStart("Family_Detail"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 友盟统计
		MobclickAgent.onPageEnd("Family_Detail");
		MobclickAgent.onPause(this);
	}

}
