/*
 * A fragment with a title, a more button and a list, whose click handlers are separate listener
 * classes built with this fragment. toggleMenu builds a popup menu sized to the title on its first
 * call and dismisses it on later calls. onCreate takes context from the host activity before
 * onCreateView runs, and createPopup inflates with it.
 */
package com.ixravel.syrifen.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ixravel.syrifen.R;

public class DynamicActivity extends Fragment {

	Context context;

	TextView titleText;

	ImageView moreButton;

	ListView dynamicList;

	PopupWindow menuPopup;

	private void setListeners() {
		titleText.setOnClickListener(new DynamicPopupClickListener(this));
		moreButton.setOnClickListener(new DynamicClickListener(this));
		dynamicList.setOnItemClickListener(new DynamicItemClickListener(this));
	}

	private void bindViews(View root) {
		titleText = (TextView) root.findViewById(R.id.dynamic_title);
		moreButton = (ImageView) root.findViewById(R.id.dynamic_more);
		dynamicList = (ListView) root.findViewById(R.id.dynamic_list);
	}

	/**
	 * Builds the popup when none exists. Once built, each call dismisses the same instance, which
	 * stays in the field.
	 */
	final void toggleMenu() {
		if (menuPopup != null) {
			menuPopup.dismiss();
		} else {
			createPopup();
		}
	}

	private void createPopup() {
		View popupView = LayoutInflater.from(context).inflate(
				R.layout.dynamic_pop, null);
		// The width is the title's current laid-out width, so it is 0 before layout. The final
		// true makes the popup focusable.
		menuPopup = new PopupWindow(popupView, titleText.getWidth(),
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background drawable lets the focusable popup be dismissed by touching outside it.
		menuPopup.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bookamrk_pop_bg));
	}

	@Override
	public void onCreate(Bundle pieces) {
		super.onCreate(pieces);
		// Stored here because createPopup needs a context to inflate the popup layout.
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle pieces) {
		View rootView = inflater
				.inflate(R.layout.dynamic, container, false);
		// The views must be bound before setListeners attaches to them.
		bindViews(rootView);
		setListeners();
		return rootView;
	}
	@Override
	public void onPause() {
		super.onPause();
		// 友盟统计
		MobclickAgent.onPageEnd("DynamicActivity"); // 统计页面
	}

	@Override
	public void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onPageStart("DynamicActivity"); // 统计页面
	}
}
