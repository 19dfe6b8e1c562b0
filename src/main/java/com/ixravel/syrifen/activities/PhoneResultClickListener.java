/*
 * Click handler that ends ThirdPlatformActivity with RESULT_OK and the given phone number in the
 * "phone" extra, handing it back to the activity that started it for a result.
 */
package com.ixravel.syrifen.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class PhoneResultClickListener implements android.view.View.OnClickListener {
    final ThirdPlatformActivity activity;
    final String phone;

    PhoneResultClickListener(ThirdPlatformActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onClick(View i) {
        Intent intent = new Intent();
        intent.putExtra("phone", phone);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
