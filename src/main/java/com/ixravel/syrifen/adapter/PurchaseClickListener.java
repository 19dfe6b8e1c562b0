/*
 * Handles the renew button of a car row: builds the car image URL from carImageUrl, configName and
 * ".png", as getView does, and hands it with the car and row position to showBuyOptions.
 */
package com.ixravel.syrifen.adapter;

import android.view.View;
import android.widget.TextView;

import com.ixravel.syrifen.entity.CarInfo;
import com.ixravel.syrifen.tools.ApiUrls;

class PurchaseClickListener implements View.OnClickListener 
{
	final CarListAdapter owner;
	TextView label;
	int position;
	CarInfo car;
	
	public PurchaseClickListener (CarListAdapter owner, TextView label,
			CarInfo car, int position)
	{
		this.owner = owner;
		this.label = label;
		this.car = car;
		this.position = position;
	}
	
	@Override
	public void onClick(View v)
	{
		String url = ApiUrls.carImageUrl+car.configName+".png";
		owner.showBuyOptions(car, url, position);
	}

}
