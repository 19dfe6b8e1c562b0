/*
 * Keeps ReportDialog.types in step with the six report-type check boxes. Checking cb_0 to cb_5
 * adds the code "0" to "5", unchecking removes it, and other ids are ignored. One instance serves
 * all six boxes. Codes stay in the order they were checked, which is the order they are sent:
 * checking box 3 and then box 1 gives "0", "3", "1".
 */
package com.syrifen.view;

import android.widget.CompoundButton;

import com.ixravel.syrifen.R;

class ReportCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final ReportDialog dialog;

    ReportCheckedListener(ReportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_0:
                if (isChecked) {
                    dialog.types.add("0");
                } else {
                    // remove(Object) drops the matching code. Each code appears at most once,
                    // because bindData attaches this listener only after pre-checking box 0 and
                    // adding "0".
                    dialog.types.remove("0");
                }
                break;
            case R.id.cb_1:
                if (isChecked) {
                    dialog.types.add("1");
                } else {
                    dialog.types.remove("1");
                }
                break;
            case R.id.cb_2:
                if (isChecked) {
                    dialog.types.add("2");
                } else {
                    dialog.types.remove("2");
                }
                break;
            case R.id.cb_3:
                if (isChecked) {
                    dialog.types.add("3");
                } else {
                    dialog.types.remove("3");
                }
                break;
            case R.id.cb_4:
                if (isChecked) {
                    dialog.types.add("4");
                } else {
                    dialog.types.remove("4");
                }
                break;
            case R.id.cb_5:
                if (isChecked) {
                    dialog.types.add("5");
                } else {
                    dialog.types.remove("5");
                }
                break;
            default:
                break;
        }
    }
}
