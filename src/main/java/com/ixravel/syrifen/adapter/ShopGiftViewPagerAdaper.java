/*
 * Supplies an indicator-backed ViewPager with ShopGiftFragment pages and one text tab per page.
 * Page count, pages and tab labels all come from the same fragments list, which notifyData(List)
 * replaces wholesale. Because getItemPosition reports every page as gone, each replacement makes
 * the pager drop and rebuild all its pages. The two-argument constructor is the one that sets the
 * Context used for tab inflation and drawable lookup.
 */
package com.ixravel.syrifen.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shizhefei.view.indicator.IndicatorViewPager;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.entity.ChatUser;
import com.ixravel.syrifen.entity.gift.GiftListBean;
import com.ixravel.syrifen.fragments.ShopGiftFragment;

import java.util.ArrayList;
import java.util.List;

public class ShopGiftViewPagerAdaper extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    private Context mContext;
    private ChatUser mCurrentUser;
    private List<GiftListBean>mDataList=new ArrayList<GiftListBean>();
    private List<ShopGiftFragment>fragments=new ArrayList<>();


    private FragmentManager fm;

    public ShopGiftViewPagerAdaper(FragmentManager fm) {
        super(fm);
    }
    public ShopGiftViewPagerAdaper(FragmentManager fm, Context context) {
        super(fm);
        this.fm = fm;
        this.mContext = context;
    }
    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            // The inflated root is cast to TextView just below, so the shopgift_tab_top layout's
            // root must be a TextView.
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.shopgift_tab_top, container, false);
        }
        TextView text = (TextView) convertView;
        text.setText(fragments.get(position).getTAG());

        // Only the first tab gets the line drawable, placed on its right side.
        if (position==0){
            Drawable subLine = mContext.getResources().getDrawable(R.drawable.white_subline);
            text.setCompoundDrawablesWithIntrinsicBounds(null, null, subLine, null);

        }
        return convertView;
    }

    public void notifyData(ChatUser data) {
        this.mCurrentUser = data;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    public void notifyData(List<ShopGiftFragment> data) {
        // Keeps the caller's list itself, not a copy, so later changes to it show up after the
        // next notifyDataSetChanged.
        fragments=data;
        notifyDataSetChanged();
    }
}
