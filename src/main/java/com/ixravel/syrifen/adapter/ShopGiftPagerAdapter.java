/*
 * Supplies ShopGiftFragment pages and their tab views to the indicator library's base adapter.
 * Pages come only from setFragments, so until it is called the list is empty and the count is 0.
 * Each tab view is R.layout.tab_top inflated once and returned unchanged on reuse, so tabs carry
 * no per-page content.
 */
package com.ixravel.syrifen.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.shizhefei.view.indicator.n;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.entity.gift.GiftListBean;
import com.ixravel.syrifen.fragments.ShopGiftFragment;

import java.util.ArrayList;
import java.util.List;

public class ShopGiftPagerAdapter extends n {

    private List<GiftListBean> giftLists = new ArrayList<>();
    private List<ShopGiftFragment> fragments = new ArrayList<>();
    private FragmentManager fragmentManager;
    private Context context;

    public ShopGiftPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.context = context;
    }

    @Override
    public int a() {
        return fragments.size();
    }

    @Override
    public Fragment a(int position) {
        // Throws IndexOutOfBoundsException for a position outside the current list.
        return fragments.get(position);
    }

    @Override
    public View a(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tab_top, container, false);
        }

        return convertView;
    }

    /**
     * Keeps the caller's list itself rather than a copy, and calls b() only after the swap.
     */
    public void setFragments(List<ShopGiftFragment> fragments) {
        this.fragments = fragments;
        b();
    }

    @Override
    public int a(Object object) {
        // 返回POSITION_NONE(-2)意味着这个页面会被摧毁并重新加载.
        return -2;
    }
}
