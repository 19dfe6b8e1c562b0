package com.syrifen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose buttons may sit inside nested layouts: checking any of them unchecks the
 * one checked before, and the listener learns the new id.
 */
public class RadioGroup extends LinearLayout {

	int checkedId = -1;
	boolean protectFromCheckedChange;
	RadioGroupCheckedListener checkedChangeListener;
	final RadioGroupCheckListener childCheckedListener = new RadioGroupCheckListener(this);
	private final RadioGroupHierarchyListener hierarchyListener = new RadioGroupHierarchyListener(this);

	public RadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnHierarchyChangeListener(hierarchyListener);
	}

	public void setOnCheckedChangeListener(RadioGroupCheckedListener listener) {
		checkedChangeListener = listener;
	}

	@Override
	public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
		hierarchyListener.delegateListener = listener;
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (child instanceof RadioButton) {
			if (((RadioButton) child).isChecked()) {
				protectFromCheckedChange = true;
				if (checkedId != -1) {
					setCheckedStateForView(checkedId, false);
				}
				protectFromCheckedChange = false;
				checkedId = child.getId();
			}
		} else if (child instanceof ViewGroup) {
			hookNestedButtons((ViewGroup) child);
		}
		super.addView(child, index, params);
	}

	/** Buttons below a child layout are checked by touch, as they are not this group's children. */
	private void hookNestedButtons(ViewGroup parent) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View view = parent.getChildAt(i);
			if (view instanceof RadioButton) {
				view.setOnTouchListener(new RadioGroupChildTouchListener(this, view));
				if (((RadioButton) view).isChecked()) {
					checkedId = view.getId();
				}
			} else if (view instanceof ViewGroup) {
				hookNestedButtons((ViewGroup) view);
			}
		}
	}

	public int getCheckedRadioButtonId() {
		return checkedId;
	}

	/** A nested button was touched: the one checked before is unchecked. */
	void configurePreCheck(RadioButton button) {
		if (checkedId != -1 && checkedId != button.getId()) {
			setCheckedStateForView(checkedId, false);
		}
		checkedId = button.getId();
	}

	void setCheckedStateForView(int viewId, boolean checked) {
		View checkedView = findViewById(viewId);
		if (checkedView instanceof RadioButton) {
			((RadioButton) checkedView).setChecked(checked);
		}
	}

	void setCheckedId(int id) {
		checkedId = id;
		if (checkedChangeListener != null) {
			checkedChangeListener.onCheckedChanged(this, checkedId);
		}
	}
}
