/*
 * Factory passed with the ad list to activity.banner in SquareBannerHandler; each a() call returns
 * a new h from createHolder, so calls never share an instance.
 */
package com.ixravel.syrifen.activities;

import com.bigkoo.convenientbanner.e;
import com.bigkoo.convenientbanner.h;

class BannerHolderFactory2 implements e {
    final SquareBannerHandler handler;

    BannerHolderFactory2(SquareBannerHandler handler) {
        this.handler = handler;
    }

    @Override
    public Object a() {
        return createHolder();
    }

    public h createHolder() {
        h localBitHolder = new h();

        return localBitHolder;
    }
}
