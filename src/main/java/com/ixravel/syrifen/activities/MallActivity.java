/*
 * Runs the mall screen as a fragment. A two-page ViewPager holds a VIP mall fragment on page 0 and
 * a car mall fragment on page 1, switched by two tab labels whose indicator bars follow the
 * current page. onCreate calls initData to open the preferences and the guide handler, and
 * onCreateView then builds the pager and binds listeners, so the views exist before the first
 * onResume calls updateIndicator. updateIndicator may post a task on a tab view. handleMessage is
 * the callback of guideHandler and adds a circled hint over the VIP tab (message 120) or the car
 * tab (message 121) into guideContainer.
 */
package com.ixravel.syrifen.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.adapter.MyFragmentPagerAdapter;
import com.ixravel.syrifen.fragments.CarMallFragment;
import com.ixravel.syrifen.fragments.VipMallFragment;
import com.ixravel.syrifen.tools.HighlightTipDialog;
import com.ixravel.syrifen.tools.LiveHelper;

import java.util.ArrayList;

public class MallActivity extends Fragment implements Callback, OnClickListener {

  ViewPager viewPager;
  TextView vipTabText;
  TextView carTabText;
  LinearLayout vipIndicator;
  LinearLayout carIndicator;
  LinearLayout guideContainer;
  RelativeLayout rootLayout;

  Handler guideHandler;

  Context context;
  HighlightTipDialog guideHelper;
  private SharedPreferences preferences;
  Editor prefsEditor;

  /**
   * Set by the first onResume, so the indicator update and guide check run once per fragment
   * instance rather than on every resume.
   */
  boolean initialized;
  /**
   * Stays true until handleMessage has added a hint view. While it is true, updateIndicator asks
   * showGuideIfNeeded to check the preferences.
   */
  boolean guideNeeded = true;

  private void initViews(View view) {
    guideContainer = (LinearLayout) view.findViewById(R.id.mallGuideLayout);
    vipTabText = (TextView) view.findViewById(R.id.vipTabText);
    carTabText = (TextView) view.findViewById(R.id.carTabText);
    vipIndicator = (LinearLayout) view.findViewById(R.id.vipIndicator);
    carIndicator = (LinearLayout) view.findViewById(R.id.carIndicator);
    viewPager = (ViewPager) view.findViewById(R.id.mallViewPager);
    ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    VipMallFragment vipFragment = new VipMallFragment();
    CarMallFragment carFragment = new CarMallFragment();
    fragmentList.add(vipFragment);
    fragmentList.add(carFragment);
    // A limit of 2 covers both pages, so neither mall fragment is torn down while the other page
    // is shown.
    viewPager.setOffscreenPageLimit(2);
    // The child fragment manager ties the page fragments to this fragment rather than to the host
    // activity.
    viewPager.setAdapter(new MyFragmentPagerAdapter(this
        .getChildFragmentManager(), fragmentList));
    viewPager.setCurrentItem(0);
    rootLayout = (RelativeLayout) view.findViewById(R.id.mallMainLayout);
  }

  /**
   * Called from onCreate, before any view exists; getActivity is already set by then. The guide
   * code later uses the preferences, editor, guide helper and handler created here.
   */
  private void initData() {
    context = this.getActivity();
    guideHelper = new HighlightTipDialog(context);
    preferences = context.getSharedPreferences(getString(R.string.slp_abbrev),
        Context.MODE_PRIVATE);
    prefsEditor = preferences.edit();
    guideHandler = new Handler(this);
  }

  private void bindListeners() {
    vipTabText.setOnClickListener(this);
    carTabText.setOnClickListener(this);
    viewPager.setOnPageChangeListener(
        new MallPageChangeListener(this));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initData();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.activity_mall, container, false);
    initViews(view);
    bindListeners();
    return view;
  }

  /**
   * Shows the indicator under the tab of the current page. Page 0 shows vipIndicator and hides
   * carIndicator, and page 1 does the reverse; any other index leaves both as they are.
   */
  public void updateIndicator() {
    switch (viewPager.getCurrentItem()) {
    case 0:
      carIndicator.setVisibility(View.GONE);
      vipIndicator.setVisibility(View.VISIBLE);
      break;
    case 1:
      carIndicator.setVisibility(View.VISIBLE);
      vipIndicator.setVisibility(View.GONE);
      break;
    }

    if (guideNeeded) {
      showGuideIfNeeded();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("MallActivity");
  }

  @Override
  public void onResume() {
    super.onResume();
    MobclickAgent.onPageStart("MallActivity");

    if (!initialized) {
      initialized = true; // In order to prevent the reentry of this block
      updateIndicator();
    }
  }

  /**
   * The VIP hint comes first: the car hint is scheduled only once "vcardGuide" reads true, and
   * nothing is scheduled when both flags are true. Posting to the tab view defers the task to the
   * UI thread's queue, waiting until that view is attached if it is not yet.
   */
  private void showGuideIfNeeded() {
    guideNeeded = true;
    if (!preferences.getBoolean("vcardGuide", false)) {
      vipTabText.post(new MallRefreshTask(this));
    } else if (!preferences.getBoolean("carGuide", false)) {
      carTabText.post(new MallRefreshCompleteTask(this));
    }
  }

  @Override
  public boolean handleMessage(Message msg) {
    // Both hints fill guideContainer. The status bar height is passed to the hint builder together
    // with the tab view it should circle.
    LayoutParams params = new LayoutParams(
        LayoutParams.MATCH_PARENT,
        LayoutParams.MATCH_PARENT);
    switch (msg.what) {
    case 120:
      int viewTop = LiveHelper.getStatusBarHeight(context);
      View vcardGuide = guideHelper.buildCircleHintAbove(context,
          viewTop, vipTabText);
      vcardGuide.setOnClickListener(new VcardGuideClickListener(this));
      guideContainer.addView(vcardGuide, params);
      guideContainer.setVisibility(View.VISIBLE);
      guideNeeded = false;
      break;
    case 121:
      viewTop = LiveHelper.getStatusBarHeight(context);
      View carGuide = guideHelper.buildCircleHintRightSide(
          context, viewTop, carTabText);
      carGuide.setOnClickListener(new CarGuideClickListener(this));
      // Clearing first removes a VIP hint that may still be in the container, so only the car hint
      // remains.
      guideContainer.removeAllViews();
      guideContainer.addView(carGuide, params);
      guideContainer.setVisibility(View.VISIBLE);
      guideNeeded = false;
      break;
    }
    // Returning false reports the message as not consumed by this callback, so the Handler's own
    // handleMessage also runs.
    return false;
  }

  @Override
  public void onClick(View v) {
    // A tab tap moves the pager only when the other page is current; tapping the tab of the page
    // already shown does nothing.
    switch (v.getId()) {
    case R.id.vipTabText:
      if (viewPager.getCurrentItem() == 1) {
        viewPager.setCurrentItem(0);
      }
      break;
    case R.id.carTabText:
      if (viewPager.getCurrentItem() == 0) {
        viewPager.setCurrentItem(1);
      }
      break;
    }
  }
}
