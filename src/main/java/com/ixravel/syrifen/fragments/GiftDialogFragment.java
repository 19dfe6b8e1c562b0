/*
 * Presents the gift shop as a bottom dialog. A scroll indicator and a swipeable pager share one
 * ShopGiftPagerAdapter, built on the child fragment manager and given shopFragments as its pages.
 * onStart resizes the window to the full screen width at the bottom edge. The dismiss, detach and
 * show overrides only forward to the superclass.
 */
package com.ixravel.syrifen.fragments;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.k;
import com.shizhefei.view.viewpager.SViewPager;
import com.ixravel.syrifen.R;
import com.ixravel.syrifen.adapter.ShopGiftPagerAdapter;
import com.ixravel.syrifen.entity.gift.GiftListBean;

import java.util.ArrayList;
import java.util.List;

public class GiftDialogFragment extends DialogFragment {

    private View contentView;

    private SViewPager viewPager;
    private ScrollIndicatorView indicator;
    private k indicatorPager;
    private ShopGiftPagerAdapter pagerAdapter;

    private List<GiftListBean> giftList = new ArrayList<GiftListBean>();
    /**
     * Passed to the pager adapter in onCreateView as its list of pages.
     */
    private List<ShopGiftFragment> shopFragments = new ArrayList<ShopGiftFragment>();

    private boolean initialized = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setStyle runs before super.onCreate, so the no-title style and the dialog_gift theme are
        // in place when the dialog is built.
        int theme = DialogFragment.STYLE_NO_TITLE;
        setStyle(theme, R.style.dialog_gift);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container without attaching, because DialogFragment adds the view
        // itself.
        contentView = inflater.inflate(R.layout.dialg_fragment_gift, container, false);
        initIndicator();

        if (!giftList.isEmpty()) {
        }
        markInitialized();
        pagerAdapter.setFragments(shopFragments);

        return contentView;
    }

    private void initIndicator() {
        viewPager = (SViewPager) contentView.findViewById(R.id.view_pager);
        indicator = (ScrollIndicatorView) contentView.findViewById(R.id.indicator);
        indicator.a(new com.shizhefei.view.indicator.b.a().a(getActivity(), R.color.tab_top_text_1, R.color.tab_top_text_2));
        indicator.a(new com.shizhefei.view.indicator.a.a(getActivity(), Color.RED, 5));

        indicatorPager = new k(indicator, viewPager);
        // Uses the child fragment manager, so the shop pages belong to this dialog and are removed
        // along with it.
        pagerAdapter = new ShopGiftPagerAdapter(getChildFragmentManager(), getActivity());
        indicatorPager.a(pagerAdapter);

    }

    private void markInitialized() {
        if (!initialized) {
            initialized = true;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart because the dialog window exists by then. The width becomes the
        // display's pixel width, and gravity pins the dialog to the bottom edge.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        android.view.WindowManager.LayoutParams params = getDialog().getWindow()
                .getAttributes();
        params.width = metrics.widthPixels;

        params.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);

    }
}
