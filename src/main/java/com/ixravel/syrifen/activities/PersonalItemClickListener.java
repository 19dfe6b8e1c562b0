/*
 * Item click listener for PersonalActivity whose onItemClick body is empty, so a tapped row
 * triggers no action.
 */
package com.ixravel.syrifen.activities;

import android.view.View;
import android.widget.AdapterView;

class PersonalItemClickListener implements AdapterView.OnItemClickListener {
    final PersonalActivity activity;

    PersonalItemClickListener(PersonalActivity personalActivity) {
        this.activity = personalActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }
}
