// Replacement of the shizhefei indicator library (not served here), under the one-letter name the app uses for
// IndicatorViewPager.
package com.shizhefei.view.indicator;

import android.support.v4.view.ViewPager;

public class k extends IndicatorViewPager {
    public k(f indicator, ViewPager viewPager) {
        super(indicator, viewPager);
    }

    /** setAdapter */
    public void a(n adapter) {
        setAdapter(adapter);
    }
}
