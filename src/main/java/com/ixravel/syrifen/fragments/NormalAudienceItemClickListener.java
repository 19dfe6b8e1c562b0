/*
 * Opens the host LiveActivity's user window for a tapped audience row, taking the uid from the
 * adapter's item at that position, so robots appended to the adapter's list are handled the same
 * way.
 */
package com.ixravel.syrifen.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.ixravel.syrifen.activities.LiveActivity;
import com.ixravel.syrifen.entity.AdminUser;

class NormalAudienceItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final NormalAudienceInitHandler initHandler;

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        String s = ((AdminUser)adapterview.getAdapter().getItem(i)).uid;
        ((LiveActivity)initHandler.fragment.getActivity()).showUserWindow(s);
    }

    NormalAudienceItemClickListener(NormalAudienceInitHandler normalAudienceInitHandler)
    {
        initHandler = normalAudienceInitHandler;
    }
}
