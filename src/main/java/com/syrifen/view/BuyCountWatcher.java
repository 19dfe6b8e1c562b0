/*
 * Keeps the dialog's count in step with the edit text on every change, clamping it to maxCount,
 * stripping leading zeros and recomputing the total cost.
 */
package com.syrifen.view;

import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;

class BuyCountWatcher implements TextWatcher {
    final BuyBarrageDialog dialog;

    BuyCountWatcher(BuyBarrageDialog dialog) {
        this.dialog = dialog;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s.toString())) {
            // Empty text means count 0, so the total shows 0.
            this.dialog.count = 0;
        } else {
            try {
                this.dialog.count = Long.parseLong(s.toString());
            } catch (NumberFormatException e) {
                // Non-numeric or too-long input becomes Long.MAX_VALUE, which the next check
                // clamps to maxCount.
                this.dialog.count = Long.MAX_VALUE;
            }
            if (this.dialog.count > this.dialog.maxCount) {
                this.dialog.count = this.dialog.maxCount;
                String num = this.dialog.count+"";
                // setText re-enters this method; the new text is within maxCount, so the second
                // pass only refreshes the total.
                this.dialog.countEdit.setText(num);
                this.dialog.countEdit.setSelection(num.length());
            } else if (s.toString().equals("0"))
                this.dialog.countEdit.setText("");
            else if (s.toString().startsWith("0")) {
                // A lone 0 is cleared to empty, giving count 0; other leading zeros are dropped,
                // e.g. 05 becomes 5 with the cursor at the end.
                this.dialog.countEdit.setText(this.dialog.count+"");
                this.dialog.countEdit.setSelection(this.dialog.countEdit.length());
            }
        }
        // The total uses count after clamping, e.g. count 4 at pointPrice 5 shows 20.
        if (this.dialog.usePoints)
            this.dialog.totalTextView
                    .setText(Html.fromHtml("共需花费<font color='#ee3c76'>" + this.dialog.count
                            * this.dialog.info.pointPrice + "</font>积分"));
        else
            this.dialog.totalTextView
                    .setText(Html.fromHtml("共需花费<font color='#ee3c76'>" + this.dialog.count
                            * this.dialog.info.coinPrice + "</font>聊币"));
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    public void afterTextChanged(Editable s) {
    }
}
