/*
 * Keeps the checkbox of one SingleChoiceAdapter row, stored in that row's tag.
 */
package com.ixravel.syrifen.adapter;

import android.widget.CheckBox;

class CheckBoxHolder {
    final SingleChoiceAdapter adapter;
    CheckBox checkBox;

    CheckBoxHolder(SingleChoiceAdapter adapter) {
        this.adapter = adapter;
    }
}
