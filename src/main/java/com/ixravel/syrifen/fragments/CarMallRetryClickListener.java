/*
 * Retry button of the car mall. It swaps the empty view for the loading icon and reloads. If
 * NetworkUtils reports no network, it restores the empty view at once and sends no request.
 */
package com.ixravel.syrifen.fragments;

import android.view.View;

import com.ixravel.syrifen.tools.NetworkUtils;

class CarMallRetryClickListener implements View.OnClickListener {
	CarMallRetryClickListener(CarMallFragment fragment) {
		super();
		this.fragment = fragment;
	}

	final CarMallFragment fragment;

	@Override
	public void onClick(View v) {

		fragment.emptyView.setVisibility(View.GONE);

		fragment.iconView.setVisibility(View.VISIBLE);

		if (NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
			fragment.loadCars();
		} else {
			fragment.emptyView.setVisibility(View.VISIBLE);

			fragment.iconView.setVisibility(View.GONE);
		}
	}
}
