/*
 * Caches an income row's name, income, check icon and divider views for reuse.
 */
package com.ixravel.syrifen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class IncomeViewHolder{
	TextView nameView;
	TextView incomeView;
	ImageView checkIcon;
	View topDivider;
	View bottomDivider;
}
