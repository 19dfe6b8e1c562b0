// Replacement of the shizhefei indicator library (not served here), under the one-letter name the app uses for
// OnTransitionTextListener.
package com.shizhefei.view.indicator.b;

import android.content.Context;

import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

public class a extends OnTransitionTextListener {
    /** setColorId */
    public a a(Context context, int selectColorRes, int unselectColorRes) {
        setColorId(context, selectColorRes, unselectColorRes);
        return this;
    }
}
