// Replacement of the convenientbanner library (not served here), under the one-letter name the app uses:
// how the banner animates turning a page.
package com.bigkoo.convenientbanner;

import android.support.v4.view.ViewPager;

public enum g {
    /** The ViewPager's own slide. */
    DefaultTransformer(null);

    final ViewPager.PageTransformer transformer;

    g(ViewPager.PageTransformer transformer) {
        this.transformer = transformer;
    }
}
