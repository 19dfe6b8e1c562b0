/*
 * Retry button listener: a click simply calls the fragment's loadProps to request the prop lists
 * again.
 */
package com.ixravel.syrifen.fragments;

import android.view.View;

class MyOtherRetryClickListener implements View.OnClickListener
{

    final MyOtherFragment fragment;

    @Override
    public void onClick(View view)
    {
        fragment.loadProps();
    }

    MyOtherRetryClickListener(MyOtherFragment myOtherFragment)
    {
        fragment = myOtherFragment;
    }
}
