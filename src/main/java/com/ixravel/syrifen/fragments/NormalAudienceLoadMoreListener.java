/*
 * Forwards the list view's load-more callback to the fragment, reached through the init handler,
 * by calling delayScrollTo with 1.
 */
package com.ixravel.syrifen.fragments;

import com.syrifen.view.AudienceLoadListener;

class NormalAudienceLoadMoreListener
    implements AudienceLoadListener
{

    final NormalAudienceInitHandler initHandler;

    @Override
    public void onLoadMore()
    {
        initHandler.fragment.delayScrollTo(1);
    }

    NormalAudienceLoadMoreListener(NormalAudienceInitHandler normalAudienceInitHandler)
    {
        initHandler = normalAudienceInitHandler;
    }
}
