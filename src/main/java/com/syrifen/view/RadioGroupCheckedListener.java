package com.syrifen.view;

/**
 * <p>Callback invoked when the checked radio button changed in this group.</p>
 */
public interface RadioGroupCheckedListener {
    /**
     * @param group the group in which the checked radio button has changed
     * @param checkedId the id of the newly checked radio button
     */
    public void onCheckedChanged(RadioGroup group, int checkedId);
}
