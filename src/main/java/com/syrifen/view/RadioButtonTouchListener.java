/*
 * Touch handler for one radio button of the custom RadioGroup. When the touch is released it
 * checks the button and passes it to the group's configurePreCheck. It then reports the button's
 * id to the group's listener, if one is set.
 */
package com.syrifen.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

class RadioButtonTouchListener implements View.OnTouchListener {

	final RadioGroup group;
	
	final RadioButton button;
	
	RadioButtonTouchListener(RadioGroup group, RadioButton button) {
		this.group = group;
		this.button = button;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) { 
		// Acts only when the touch is released. Returning true consumes the event.
		if (event.getActionMasked() != MotionEvent.ACTION_UP) {
			return true;
		}
		button.setChecked(true);
		group.configurePreCheck(button);
		if (group.checkedChangeListener != null) {
			group.checkedChangeListener.onCheckedChanged(group, button.getId());
	    }
	    return true; 
	}  
}
