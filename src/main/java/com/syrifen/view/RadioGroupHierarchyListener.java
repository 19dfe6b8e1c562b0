/*
 * Hooks radio buttons added directly to the group to the group's shared check listener and unhooks
 * them on removal. It then forwards each event to an optional delegate.
 */
package com.syrifen.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

class RadioGroupHierarchyListener implements ViewGroup.OnHierarchyChangeListener {

	/**
	 * Optional outer listener that may be null; it receives every add and remove event, including
	 * those for children that are not radio buttons.
	 */
	ViewGroup.OnHierarchyChangeListener delegateListener;
	
	final RadioGroup group;
	
	RadioGroupHierarchyListener(RadioGroup group) {
		this.group = group;
	}
	
	@Override
	public void onChildViewAdded(View parent, View child) {
        if (parent == group && child instanceof RadioButton) {
            int id = child.getId();
            // generates an id if it's missing
            if (id == View.NO_ID) {
                // The view's hash code becomes that id, so the group's checkedId tracking and the
                // listener callbacks have an id to work with.
                id = child.hashCode();
                child.setId(id);
            }
            ((RadioButton) child).setOnCheckedChangeListener(group.childCheckedListener);
        }
        
        if (delegateListener != null) {
            delegateListener.onChildViewAdded(parent, child);
        }

    }   
    

	@Override
	public void onChildViewRemoved(View parent, View child) {
        if (parent == group && child instanceof RadioButton) {
            ((RadioButton) child).setOnCheckedChangeListener(null);
        }
        
        if (delegateListener != null) {
            delegateListener.onChildViewRemoved(parent, child);
        }
    }
}
