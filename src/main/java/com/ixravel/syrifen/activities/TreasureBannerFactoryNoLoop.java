/*
 * Factory used when the detail banner has a single image; like TreasureBannerFactory, each a()
 * call returns a new BannerImageHolder for the handler's activity.
 */
package com.ixravel.syrifen.activities;

import com.bigkoo.convenientbanner.e;

class TreasureBannerFactoryNoLoop implements e {
    final TreasureDetailHandler outer;

    TreasureBannerFactoryNoLoop(TreasureDetailHandler outer) {
        this.outer = outer;
    }

    @Override
    public Object a() {
        return createHolder();
    }

    public BannerImageHolder createHolder() {
        return new BannerImageHolder(outer.activity);
    }
}
