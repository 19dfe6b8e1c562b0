/*
 * Keeps a single checked button: on any child's change it unchecks the previously checked id and
 * records the changed button's id. While protectFromCheckedChange is set, calls such as one caused
 * by that unchecking are ignored.
 */
package com.syrifen.view;

import android.widget.CompoundButton;

class RadioGroupCheckListener implements CompoundButton.OnCheckedChangeListener {

	final RadioGroup group;
	
	RadioGroupCheckListener(RadioGroup group) {
		this.group = group;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (!group.protectFromCheckedChange) {
            group.protectFromCheckedChange = true;
            if (group.checkedId != -1) {
                group.setCheckedStateForView(group.checkedId, false);
            }
            group.protectFromCheckedChange = false;

            int id = buttonView.getId();
            group.setCheckedId(id);
        }
	}
}
