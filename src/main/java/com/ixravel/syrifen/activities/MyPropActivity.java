/*
 * Shows the user's owned items on four swipeable pages (VIP, car, guard, other), each a fragment
 * held by a ViewPager, under a row of four tab labels and a cursor image one quarter of the screen
 * wide. onCreate builds the screen in a fixed order: it looks up the views, binds click listeners,
 * fills the pager and gives it a page-change listener built with this activity, and then sizes the
 * cursor and resets it to the first slot. Tab clicks and swipes both end in the pager's current
 * item, so the page index in onClick must match the order in which fragments are added. Analytics
 * sessions open in onResume and close in onPause.
 */
package com.ixravel.syrifen.activities;

import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.adapter.MyFragmentPagerAdapter;
import com.ixravel.syrifen.fragments.MyCarFragment;
import com.ixravel.syrifen.fragments.MyGuardFragment;
import com.ixravel.syrifen.fragments.MyOtherFragment;
import com.ixravel.syrifen.fragments.MyVipFragment;
import com.ixravel.syrifen.tools.DialogFactory;
import com.ixravel.syrifen.tools.LiveHelper;

import java.util.ArrayList;

public class MyPropActivity extends BaseActivity implements View.OnClickListener
{

    private ImageView backButton;
    ImageView cursor;
    TextView tabVip;
    TextView tabCar;
    TextView tabGuard;
    TextView tabOther;
    ViewPager viewPager;

    private MyVipFragment vipFragment;
    private MyCarFragment carFragment;
    private MyGuardFragment guardFragment;
    private MyOtherFragment otherFragment;

    private DialogFactory dialogHelper;

    /**
     * Width in pixels of one tab slot, a quarter of the screen width; on a screen 1080 pixels wide
     * it is 270.
     */
    int cursorWidth;
    /**
     * Horizontal offset of the cursor, which initCursor resets to 0 so the cursor starts under the
     * first tab.
     */
    int cursorOffset;

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    private void initViews()
    {
        backButton = (ImageView) findViewById(R.id.back);
        cursor = (ImageView) findViewById(R.id.cursor);
        tabVip = (TextView) findViewById(R.id.tab_vip);
        tabCar = (TextView) findViewById(R.id.tab_car);
        tabGuard = (TextView) findViewById(R.id.tab_guard);
        tabOther = (TextView) findViewById(R.id.tab_other);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        dialogHelper = new DialogFactory(this);
    }

    private void bindListeners()
    {
        backButton.setOnClickListener(this);
        tabVip.setOnClickListener(this);
        tabCar.setOnClickListener(this);
        tabGuard.setOnClickListener(this);
        tabOther.setOnClickListener(this);
    }

    private void initCursor()
    {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        cursorWidth = displayMetrics.widthPixels / 4;
        // Builds new params that keep only the height from the layout file, so any rule the XML
        // gave the cursor, other than the bottom alignment added next, is dropped.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cursorWidth, cursor.getLayoutParams().height);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        cursor.setLayoutParams(layoutParams);
        Matrix matrix = new Matrix();
        // A zero translation puts the image at the left edge, under tab 0, which matches
        // setCurrentItem(0) in initPager.
        matrix.setTranslate(0, 0);
        cursor.setImageMatrix(matrix);
        cursorOffset = 0;
    }

    private void initPager()
    {
        // List order fixes the page indices (0 VIP, 1 car, 2 guard, 3 other), and onClick relies
        // on this order.
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        vipFragment = new MyVipFragment();
        carFragment = new MyCarFragment();
        guardFragment = new MyGuardFragment();
        otherFragment = new MyOtherFragment();
        fragments.add(vipFragment);
        fragments.add(carFragment);
        fragments.add(guardFragment);
        fragments.add(otherFragment);

        // With four pages at most three are ever off screen, so a limit of 4 keeps every fragment
        // alive and the pager does not destroy and rebuild them on swipes.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new PropPageChangeListener(this));
    }

    @Override
    public void onClick(View view)
    {
        // Each tab id maps to the index of its fragment in initPager; any id not listed does
        // nothing.
        switch (view.getId())
        {
        case R.id.back:
            finish();
            break;
        case R.id.tab_vip:
            viewPager.setCurrentItem(0);
            break;
        case R.id.tab_car:
            viewPager.setCurrentItem(1);
            break;
        case R.id.tab_guard:
            viewPager.setCurrentItem(2);
            break;
        case R.id.tab_other:
            viewPager.setCurrentItem(3);
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_prop);
        LiveHelper.doNothing(this);

        // initViews must run first because every later step uses the views it looks up; initCursor
        // also reads the cursor's layout params as inflated from my_prop.
        initViews();
        bindListeners();
        initPager();
        initCursor();
    }
}
