/*
 * Holds the four text views of one income row; RecommendIncomeAdapter stores it in the row's tag
 * and reuses it when the row is recycled.
 */
package com.ixravel.syrifen.activities;

import android.widget.TextView;

class RecommendIncomeViewHolder {

    final RecommendIncomeAdapter adapter;

    TextView nickNameView;
    TextView uidView;
    TextView timeView;
    TextView totalView;

    RecommendIncomeViewHolder(RecommendIncomeAdapter adapter) {
        this.adapter = adapter;
    }
}
