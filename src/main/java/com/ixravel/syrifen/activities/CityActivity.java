/*
 * Shows the anchor's cities in a grid, with the city whose name equals the anchor's birth value
 * preselected. The anchor bean is read under the key anchorInfo, from the saved state when the
 * activity is recreated and otherwise from the intent extras. onSaveInstanceState writes it back
 * under the same key. Item clicks go to CityItemClickListener, and the back button finishes only
 * while the static canClose flag is true.
 */
package com.ixravel.syrifen.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;

import com.ixravel.syrifen.R;
import com.ixravel.syrifen.adapter.CityAdapter;
import com.ixravel.syrifen.entity.AnchorDetailBean;
import com.ixravel.syrifen.entity.AnchorDetailBean.CityListBean;
import com.ixravel.syrifen.tools.ToastHelper;
import com.syrifen.view.LoadingDialog;

import java.util.List;

public class CityActivity extends BaseActivity implements View.OnClickListener {

	private GridView cityGrid;

	private ImageButton backButton;

	private AnchorDetailBean anchorInfo;

	List<CityListBean> cityList;

	CityAdapter cityAdapter;

	/**
	 * Static, so all instances share it; setupCities resets it to 0 on each run.
	 */
	private static int selectedIndex = 0;

	/**
	 * Static flag read by closeActivity. While it is false, back shows a wait toast instead of
	 * finishing.
	 */
	static boolean canClose = true;

	LoadingDialog loadingDialog;

	private void initPushNotification() {
		loadingDialog = new LoadingDialog(this, R.style.loading_dialog_city);
		// Not cancelable, so back cannot dismiss the dialog while it is shown; it is only created
		// here.
		loadingDialog.setCancelable(false);
		cityGrid = (GridView) findViewById(R.id.grid_city);
		backButton = (ImageButton) findViewById(R.id.city_back_btn);
	}

	/**
	 * A null bundle leaves anchorInfo unchanged.
	 */
	private void loadAnchorInfo(Bundle savedInstanceState) {
		if (savedInstanceState != null)
			anchorInfo = savedInstanceState.getParcelable("anchorInfo");
	}

	private void setupCities() {
		cityList = anchorInfo.getCityList();
		selectedIndex = 0;
		// The loop does not break, so the last matching name wins. For example, matches at index 2
		// and 5 select 5, and no match keeps 0.
		for (int i = 0; i < cityList.size(); i++) {
			if (cityList.get(i).getName().equals(anchorInfo.getBirth())) {
				selectedIndex = i;
			}
		}
		cityAdapter = new CityAdapter(this, cityList);
		cityAdapter.setSelectedPosition(selectedIndex);
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		// setupCities must run first so cityAdapter exists when it is attached here.
		cityGrid.setAdapter(cityAdapter);
		cityGrid.setOnItemClickListener(new CityItemClickListener(this));
	}

	public void closeActivity() {
		if (canClose)
			finish();
		else
			new ToastHelper(getApplicationContext(), "疯狂加载数据中，请稍后").show();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.city_back_btn:
			closeActivity();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("anchorInfo", anchorInfo);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_grid);
		if (savedInstanceState != null) {
			loadAnchorInfo(savedInstanceState);
		} else {
			// On a first launch the bean comes from the intent extras.
			loadAnchorInfo(getIntent().getExtras());
		}
		initPushNotification();
		setupCities();
		bindListeners();
	}
}
