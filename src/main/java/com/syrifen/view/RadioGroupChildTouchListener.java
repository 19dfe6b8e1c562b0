/*
 * Checks its child on touch-down rather than on release, passes it to the group's
 * configurePreCheck and reports its id to the group's listener. Every other action is consumed and
 * ignored, and the child must be a RadioButton for the casts to work.
 */
package com.syrifen.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

class RadioGroupChildTouchListener implements View.OnTouchListener {

	final RadioGroup group;
	
	final View child;
	
	RadioGroupChildTouchListener(RadioGroup group, View child) {
		this.group = group;
		this.child = child;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) { 
		if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
			return true;
		}
		((RadioButton) child).setChecked(true);
		group.configurePreCheck((RadioButton) child);
		if (group.checkedChangeListener != null) {
			group.checkedChangeListener.onCheckedChanged(group, child.getId());
	    }
	    return true; 
	}  
}
