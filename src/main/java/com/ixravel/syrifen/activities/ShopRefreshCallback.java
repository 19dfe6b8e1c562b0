/*
 * Calls loadPage(1) when tab1 is the checked radio button and loadPage(2) otherwise, including
 * when no button is checked.
 */
package com.ixravel.syrifen.activities;

import com.ixravel.syrifen.R;
import com.syrifen.view.SimpleCallback;

class ShopRefreshCallback implements SimpleCallback {
	final OneShopActivity activity;

	ShopRefreshCallback(OneShopActivity activity) {
		this.activity = activity;
	}

	public void run() {
		if (this.activity.tabGroup.getCheckedRadioButtonId() == R.id.tab1)
			this.activity.loadPage(1);
		else
			this.activity.loadPage(2);
	}
}
