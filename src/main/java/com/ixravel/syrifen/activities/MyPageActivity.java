/*
 * Shows a profile page for the user held in AppData.userModel. onCreate sizes the header views,
 * wires listeners, then fills in the avatar, level badges, counts and signature. A ListView backed
 * by DynamicAdapter opens DynamicBody on any row click, and a back header appears once the list
 * scrolls past its first row. The attention and fans labels open their own screens, and page
 * tracking starts in onResume and ends in onPause.
 */
package com.ixravel.syrifen.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.adapter.DynamicAdapter;
import com.ixravel.syrifen.db.AppData;
import com.ixravel.syrifen.entity.UserModel;
import com.ixravel.syrifen.tools.ImageOptions;
import com.ixravel.syrifen.tools.LiveHelper;

public class MyPageActivity extends BaseActivity implements OnClickListener{
	private ListView list_dynamic;
	private View header;
	private LayoutInflater inflater ;
	private ImageView iv_back, iv_back_2, iv_my_icon_bg, iv_personal_img;
	private TextView tv_attention, tv_fans;
	private RelativeLayout back_header,reLayout_bg_header;
	/** 主播等级 */
	private ImageView iv_anchor_level;
	/** 签约等级 */
	private ImageView iv_sign_level;
	/** 富豪等级 */
	private ImageView iv_richer_level;
	/** 粉丝等级 */
	private ImageView iv_fans_level;
	/** vip标记 */
	private ImageView iv_vip_label;
	/** 昵称 */
	private TextView tv_personal_nickname;
	/** 关注数量 */
	private TextView tv_personal_attention;
	/** 粉丝数量 */
	private TextView tv_personal_fans;
	/** 个性签名容器 */
	private LinearLayout reLayout_signature;
	/** 个性签名内容 */
	private TextView tv_personal_signature;
	/** 顶部功能按钮 */
	private LinearLayout reLayout_btn_control;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_mainpage);
		 inflater = LayoutInflater.from(MyPageActivity.this);
		// initView must run first, because initListener and initData use the fields it fills and
		// would hit null references otherwise.
		initView();
		initListener();
		initData();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyPage"); //统计页面

		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyPage");

		MobclickAgent.onPause(this);
	}
	private void initView() {
		reLayout_bg_header = (RelativeLayout) findViewById(R.id.reLayout_bg_header);
		// The header height is three quarters of the screen width, multiplying before dividing so
		// less is lost to integer division. For example, 1080 * 3 / 4 = 810, and 1082 gives 811
		// where dividing first would give 810.
		int top_height = AppData.screenWidth * 3 / 4;
		// LinearLayout.LayoutParams is used, so this header's parent is expected to be a
		// LinearLayout, since the params type must match the parent's.
		reLayout_bg_header.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, top_height));
		iv_my_icon_bg = (ImageView) findViewById(R.id.iv_my_icon_bg);
		iv_personal_img = (ImageView) findViewById(R.id.iv_personal_img);
		iv_vip_label = (ImageView) findViewById(R.id.iv_vip_label);
		iv_anchor_level = (ImageView) findViewById(R.id.iv_anchor_level);
		iv_sign_level = (ImageView) findViewById(R.id.iv_sign_level);
		iv_richer_level = (ImageView) findViewById(R.id.iv_richer_level);
		iv_fans_level = (ImageView) findViewById(R.id.iv_fans_level);
		tv_personal_nickname = (TextView) findViewById(R.id.tv_personal_nickname);
		tv_personal_attention = (TextView) findViewById(R.id.tv_personal_attention);
		tv_personal_fans = (TextView) findViewById(R.id.tv_personal_fans);
		reLayout_signature = (LinearLayout) findViewById(R.id.reLayout_signature);
		// Fixed at 51 * 2 = 102 raw pixels, not scaled by screen density, so its real size differs
		// across devices.
		reLayout_signature.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 51 * 2));
		reLayout_btn_control = (LinearLayout) findViewById(R.id.reLayout_btn_control);
		// The top button row is hidden on this page.
		reLayout_btn_control.setVisibility(View.GONE);
		iv_back_2 = (ImageView) findViewById(R.id.iv_back_2);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		list_dynamic = (ListView) findViewById(R.id.lv_my_dynamic);
		// These use the same ids as tv_personal_attention and tv_personal_fans, so they hold the
		// same views: initData sets their text while clicks go to onClick.
		tv_attention = (TextView) findViewById(R.id.tv_personal_attention);
		tv_fans = (TextView) findViewById(R.id.tv_personal_fans);
		tv_personal_signature = (TextView) findViewById(R.id.tv_personal_signature);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Sets 34 raw pixels of margin on the left and right, again not density-scaled.
		int padding = 17 * 2;
		lp.setMargins(padding, 0, padding, 0);
		tv_personal_signature.setLayoutParams(lp);
		back_header = (RelativeLayout) findViewById(R.id.view_head_back);
		// A transparent selector removes the pressed-row highlight.
		list_dynamic.setSelector(new ColorDrawable(Color.TRANSPARENT));
		list_dynamic.setAdapter(new DynamicAdapter(this));
	}

	private void initListener() {
		iv_back.setOnClickListener(this);
		iv_back_2.setOnClickListener(this);
		tv_attention.setOnClickListener(this);
		tv_fans.setOnClickListener(this);
		list_dynamic.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Once the first row scrolls off, the separate back header is made visible.
				if (firstVisibleItem >= 1) {
					back_header.setVisibility(View.VISIBLE);
				} else {
					back_header.setVisibility(View.GONE);
				}
			}
		});
		list_dynamic.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Every row opens DynamicBody the same way with no extras, so nothing about the
				// clicked row is passed along.
				Intent intent = new Intent(MyPageActivity.this, DynamicBody.class);
				startActivity(intent);
			}
		});
	}

	private void initData() {
		UserModel user = AppData.userModel;
		// With no user in AppData, every view keeps whatever its layout defines.
		if (user != null)
		{
			ImageLoader.getInstance().displayImage(LiveHelper.getFullUrl(AppData.userModel.getAvatar()), iv_my_icon_bg,
					ImageOptions.defaultOptions);
			ImageLoader.getInstance().displayImage(LiveHelper.getFullUrl(AppData.userModel.getAvatar()), iv_personal_img,
					ImageOptions.defaultOptions);

			int vip = LiveHelper.getVipBadgeResId(user.getVipLevel());
			iv_vip_label.setImageResource(vip);

			// Level strings must be numeric, or Integer.parseInt throws on null or non-numeric
			// text and ends onCreate. The round trip back to a string normalizes values, so "07"
			// becomes "7" before the badge lookup.
			int anchorLevel = Integer.parseInt(user.getAnchorLevel());
			int anchorRes = LiveHelper.getZbResId(anchorLevel + "");
			iv_anchor_level.setImageResource(anchorRes);

			int richer = Integer.parseInt(user.getRicherLevel());
			int richerRes = LiveHelper.getFhResId(richer + "");
			iv_richer_level.setImageResource(richerRes);

			int fans = Integer.parseInt(user.getFansLevel());
			int fansRes = LiveHelper.getZfResId(fans + "");
			iv_fans_level.setImageResource(fansRes);
			
			tv_personal_nickname.setText(user.getNickName());
			tv_personal_attention.setText("关注 " + user.getFocuscount());
			tv_personal_fans.setText("粉丝 " + user.getFanscount());
			// A null or empty signature shows the no_signature string instead.
			String signStr = user.getSignature();
			if (signStr!=null && !signStr.equals("")) {
				tv_personal_signature.setText(signStr);
			}else {
				tv_personal_signature.setText(getString(R.string.no_signature));
			}
		}
	}
	@Override
	public void onClick(View v) {
		// Both back arrows close the page. Only the fans screen gets a "type" extra, set to the
		// fans label text.
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_back_2:
			finish();
			break;
		case R.id.tv_personal_attention:
			Intent intent1 = new Intent(this, MyAttentionActivity.class);
			startActivity(intent1);
			break;
			
		case R.id.tv_personal_fans:
			Intent intent2 = new Intent(this, MyFansActivity.class);
			intent2.putExtra("type", "粉丝");
			startActivity(intent2);
			break;
		default:
			break;
		}
	}
}
