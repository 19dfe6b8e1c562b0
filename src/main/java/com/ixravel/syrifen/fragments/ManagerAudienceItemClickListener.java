/*
 * Opens the host LiveActivity's user window for a tapped manager-list row, taking the uid from the
 * adapter's item at that position so it matches whatever list the adapter currently holds.
 */
package com.ixravel.syrifen.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.ixravel.syrifen.activities.LiveActivity;
import com.ixravel.syrifen.entity.AdminUser;

class ManagerAudienceItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final ManagerAudienceListHandler listHandler;

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        String s = ((AdminUser)adapterview.getAdapter().getItem(i)).uid;
        ((LiveActivity)listHandler.fragment.getActivity()).showUserWindow(s);
    }

    ManagerAudienceItemClickListener(ManagerAudienceListHandler managerauditencelisthandler)
    {
        listHandler = managerauditencelisthandler;
    }
}
