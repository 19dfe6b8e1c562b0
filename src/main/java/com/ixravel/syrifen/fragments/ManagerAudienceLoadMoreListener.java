/*
 * Forwards the list view's load-more callback to the fragment, reached through the list handler,
 * by calling scheduleLoad with 1.
 */
package com.ixravel.syrifen.fragments;

import com.syrifen.view.AudienceLoadListener;

class ManagerAudienceLoadMoreListener
    implements AudienceLoadListener
{

    final ManagerAudienceListHandler listHandler;

    @Override
    public void onLoadMore()
    {
        listHandler.fragment.scheduleLoad(1);
    }

    ManagerAudienceLoadMoreListener(ManagerAudienceListHandler managerauditencelisthandler)
    {
        listHandler = managerauditencelisthandler;
    }
}
