/*
 * On click, hands the fragment's newbieGuide to the host LiveActivity's dismissSendGiftItemGuide;
 * the cast throws ClassCastException if the fragment sits in any other activity.
 */
package com.ixravel.syrifen.fragments;

import android.view.View;

import com.ixravel.syrifen.activities.LiveActivity;

class HotGiftDismissClickListener implements View.OnClickListener
{
    final HotGiftFragment fragment;

    HotGiftDismissClickListener(HotGiftFragment hotGiftFragment)
    {
        fragment = hotGiftFragment;
    }

    @Override
    public void onClick(View view)
    {
        ((LiveActivity)fragment.getActivity()).dismissSendGiftItemGuide(fragment.newbieGuide);
    }
}
