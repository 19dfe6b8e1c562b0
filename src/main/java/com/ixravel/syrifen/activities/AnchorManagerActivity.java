/*
 * Builds a three-tab screen of AnchorManagerFragment lists for one room. onCreate first reads
 * anchorInfo from the saved state or, on a fresh start, from the intent extras. Only then can
 * initPushNotification create the fragments, because createArguments reads anchorInfo's room id.
 * initIndicator puts the fragment list behind the pager through an AnchorPagerAdapter, so the list
 * order sets the tab order. refreshAllFragment reloads every tab in one call.
 */
package com.ixravel.syrifen.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;

import com.shizhefei.view.indicator.FixedIndicatorView;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.adapter.AnchorPagerAdapter;
import com.ixravel.syrifen.entity.AnchorDetailBean;
import com.ixravel.syrifen.fragments.AnchorManagerFragment;

import java.util.ArrayList;
import java.util.List;

public class AnchorManagerActivity extends BaseActivity implements
		OnClickListener {
	private FixedIndicatorView indicatorView;
	private ViewPager viewPager;
	private com.shizhefei.view.indicator.k indicatorPresenter;
	private AnchorPagerAdapter pagerAdapter;
	private AnchorDetailBean anchorInfo;

	private AnchorManagerFragment allFragment;
	private AnchorManagerFragment sevenDayFragment;
	private AnchorManagerFragment thirtyDayFragment;
	private List<AnchorManagerFragment> fragments = new ArrayList<>();

	/**
	 * anchorInfo must be non-null here, since each fragment's bundle takes its room id.
	 */
	private Bundle createArguments(int type) {
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putString("roomId", anchorInfo.getRoomId());
		return bundle;
	}

	private void initPushNotification() {
		allFragment = new AnchorManagerFragment();
		sevenDayFragment = new AnchorManagerFragment();
		thirtyDayFragment = new AnchorManagerFragment();

		// The tabs in list order get type codes 1, 3 and 2, so a fragment's code does not follow
		// its position.
		allFragment.setArguments(createArguments(1));
		sevenDayFragment.setArguments(createArguments(3));
		thirtyDayFragment.setArguments(createArguments(2));

		allFragment.setUid("全部");
		sevenDayFragment.setUid("7天未登录");
		thirtyDayFragment.setUid("30天未登录");
		// Clearing first keeps exactly three fragments in the list even if this runs again.
		fragments.clear();
		fragments.add(allFragment);
		fragments.add(sevenDayFragment);
		fragments.add(thirtyDayFragment);
		findViewById(R.id.back_btn).setOnClickListener(this);
	}

	/**
	 * A null bundle leaves anchorInfo as it was.
	 */
	private void readAnchorInfo(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			anchorInfo = savedInstanceState.getParcelable("anchorInfo");
		}
	}

	private void initIndicator() {
		indicatorView = (FixedIndicatorView) findViewById(R.id.indicator_stub);
		viewPager = (ViewPager) findViewById(R.id.anchor_manager_pager);
		// With three pages and a limit of two, all three fragments stay attached whichever tab is
		// selected.
		viewPager.setOffscreenPageLimit(2);
		indicatorView.a(new com.shizhefei.view.indicator.a.b(this,
				R.layout.view_zhichibang_all_colors_indicator,
				com.shizhefei.view.indicator.a.d.CENTENT_BACKGROUND));
		indicatorView.a(new com.shizhefei.view.indicator.b.a().a(this,
				R.color.red_line_blue_text_selector,
				R.color.indicator_text_normal));
		indicatorPresenter = new com.shizhefei.view.indicator.k(indicatorView, viewPager);
		pagerAdapter = new AnchorPagerAdapter(getSupportFragmentManager(),
				this, fragments);
		indicatorPresenter.a(pagerAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anchor_manager);

		if (savedInstanceState != null) {
			readAnchorInfo(savedInstanceState);
		} else {
			readAnchorInfo(this.getIntent().getExtras());
		}

		initPushNotification();
		initIndicator();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the same "anchorInfo" key that readAnchorInfo reads when the activity is
		// recreated.
		outState.putParcelable("anchorInfo", anchorInfo);
	}

	public void refreshAllFragment() {
		for (AnchorManagerFragment f : fragments) {
			f.reload();
		}
	}
}
