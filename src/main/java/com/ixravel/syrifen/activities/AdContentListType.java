/*
 * Subclassing TypeToken keeps the List<ADContent> type argument at runtime, so getType() lets Gson
 * parse the banner list into ADContent items.
 */
package com.ixravel.syrifen.activities;

import com.google.gson.reflect.TypeToken;
import com.ixravel.syrifen.entity.ADContent;

import java.util.List;

class AdContentListType extends TypeToken<List<ADContent>> {
    final SquareBannerHandler handler;

    AdContentListType(SquareBannerHandler handler) {
        super();

        this.handler = handler;
    }
}
