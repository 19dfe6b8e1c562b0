/*
 * Shows a single mall page in its own activity. onCreate sets the layout, then picks the VIP or
 * car mall fragment from the "type" extra, sets the matching title, and places the fragment into
 * R.id.mallFragment through switchFragment. The back button is given a close listener.
 */
package com.ixravel.syrifen.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.fragments.CarMallFragment;
import com.ixravel.syrifen.fragments.VipMallFragment;

public class MallFragActivity extends BaseActivity {

  ImageButton backButton;
  TextView titleText;

  VipMallFragment vipFragment;
  CarMallFragment carFragment;

  private void initPushNotification() {
    backButton = (ImageButton) findViewById(R.id.mallBackButton);
    titleText = (TextView) findViewById(R.id.mallTitle);
    // Only the exact value "vip" selects the VIP fragment; any other type shows the car mall.
    if (this.getIntent().getStringExtra("type").equals("vip")) {
      titleText.setText("V 卡");
      vipFragment = new VipMallFragment();
      switchFragment(vipFragment);
    } else {
      titleText.setText("座驾");
      carFragment = new CarMallFragment();
      switchFragment(carFragment);
    }
    backButton.setOnClickListener(new MallFragCloseListener(this));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_fragment_mall);
    initPushNotification();
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
  }

  /**
   * replace removes whatever fragment is already in the container, so calling this again swaps the
   * page instead of stacking a second one.
   */
  public void switchFragment(Fragment f) {
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.mallFragment, f)
        .commit();
  }
}
