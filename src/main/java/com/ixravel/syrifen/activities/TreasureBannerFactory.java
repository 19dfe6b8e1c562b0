/*
 * Factory used when the detail banner has more than one image; each a() call returns a new
 * BannerImageHolder bound to the handler's Treasure_Detail.
 */
package com.ixravel.syrifen.activities;

import com.bigkoo.convenientbanner.e;

class TreasureBannerFactory implements e {
    final TreasureDetailHandler outer;

    TreasureBannerFactory(TreasureDetailHandler outer) {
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
