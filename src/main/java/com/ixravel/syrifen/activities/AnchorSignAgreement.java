/*
 * Shows one of two agreement layouts chosen by the intent's "type" extra, 1 or anything else
 * including a missing value. Clicks on the beign_anchor_back view, which both layouts need, go to
 * a SignAgreementCloseListener.
 */
package com.ixravel.syrifen.activities;

import android.os.Bundle;

import com.ixravel.syrifen.R;

public class AnchorSignAgreement extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int type = getIntent().getIntExtra("type", 0);
		if (type == 1) {
			this.setContentView(R.layout.activity_begin_anchor_1);
		} else {
			this.setContentView(R.layout.activity_begin_anchor);
		}
		findViewById(R.id.beign_anchor_back).setOnClickListener(
				new SignAgreementCloseListener(AnchorSignAgreement.this));

	}

}
