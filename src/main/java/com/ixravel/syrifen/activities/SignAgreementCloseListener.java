/*
 * Finishes the AnchorSignAgreement screen when the attached view is clicked, closing the agreement
 * with no further action.
 */
package com.ixravel.syrifen.activities;

import android.view.View;

class SignAgreementCloseListener implements View.OnClickListener {

	private final AnchorSignAgreement agreement;

	SignAgreementCloseListener(AnchorSignAgreement agreement) {
		this.agreement = agreement;
	}

	@Override
	public void onClick(View v) {
		agreement.finish();
	}
	
}
