// Replacement of the shizhefei indicator library (not served here): colours a tab's text between the unselected
// and the selected colour as the tab becomes selected.
package com.shizhefei.view.indicator.transition;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shizhefei.view.indicator.Indicator;

public class OnTransitionTextListener implements Indicator.OnTransitionListener {
    private int selectColor = 0xFF000000;
    private int unselectColor = 0xFF888888;

    /** The colours (colour or colour-list resources) of the selected and of the other tabs' text. */
    public OnTransitionTextListener setColorId(Context context, int selectColorRes, int unselectColorRes) {
        selectColor = context.getResources().getColorStateList(selectColorRes).getDefaultColor();
        unselectColor = context.getResources().getColorStateList(unselectColorRes).getDefaultColor();
        return this;
    }

    @Override
    public void onTransition(View tab, int position, float selectPercent) {
        TextView text = findText(tab);
        if (text != null) {
            text.setTextColor(blend(unselectColor, selectColor, selectPercent));
        }
    }

    private static TextView findText(View v) {
        if (v instanceof TextView) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findText(g.getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private static int blend(int from, int to, float p) {
        int c = 0;
        for (int shift = 0; shift <= 24; shift += 8) {
            int a = (from >>> shift) & 0xFF;
            int b = (to >>> shift) & 0xFF;
            c |= (Math.round(a + (b - a) * p) & 0xFF) << shift;
        }
        return c;
    }
}
