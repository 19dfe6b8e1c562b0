/*
 * Keeps single selection in SingleChoiceAdapter. Checking a row clears the old selection and
 * records the new one. Unchecking the selected row sets its flag back to true, so the refresh
 * redraws it as checked and one row stays selected.
 */
package com.ixravel.syrifen.adapter;

import android.widget.CompoundButton;

class SingleChoiceListener implements CompoundButton.OnCheckedChangeListener {
    final SingleChoiceAdapter adapter;
    final int position;

    SingleChoiceListener(SingleChoiceAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean newState) {
        if (newState) {
            adapter.checkStates.set(adapter.selectedPosition, false);
            adapter.checkStates.set(position, true);
            adapter.selectedPosition = position;
        } else {
            // Unchecking a row that is not selected changes no state.
            if (adapter.selectedPosition == position) {
                adapter.checkStates.set(adapter.selectedPosition, true);
                adapter.checkStates.set(position, true);
                adapter.selectedPosition = position;
            }
        }
        adapter.notifyDataSetChanged();
    }
}
