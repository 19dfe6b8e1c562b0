/*
 * Shows the about screen: the back button closes it, and the version line joins the app name, " V"
 * and the installed versionName from the package manager, so versionName "1.2" reads "<app name>
 * V1.2".
 */
package com.ixravel.syrifen.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixravel.syrifen.R;

/**
 * "About us", opened from the settings screen: the app's name and the installed version.
 */
public class AboutUSActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        findViewById(R.id.about_back_button).setOnClickListener(this);
        TextView versionText = (TextView) findViewById(R.id.about_version_text);
        // If the package manager throws NameNotFoundException, the text falls back to the bare app
        // name with no version suffix.
        try {
            versionText.setText(getString(R.string.app_name) + " V"
                    + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            versionText.setText(getString(R.string.app_name));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so any other id does nothing.
        if (v.getId() == R.id.about_back_button) {
            finish();
        }
    }
}
