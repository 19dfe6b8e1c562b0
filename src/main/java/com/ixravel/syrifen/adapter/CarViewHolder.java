/*
 * Caches the views of one car row so recycled rows skip the findViewById lookups.
 */
package com.ixravel.syrifen.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class CarViewHolder {

	ImageView statusIcon;
	ImageView expiredIcon;
	ImageView carImage;
	TextView carNameView;
	TextView expireView;
	Button purchaseButton;
	Button renewButton;
	Button activateButton;

}
