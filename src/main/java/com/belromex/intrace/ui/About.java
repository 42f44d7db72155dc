/*
 * Shows the about screen and fills its version line from the installed package's version name,
 * keeping "N/A" when the package lookup throws. The flag passed when applying window insets is
 * false here, while the onboarding screens pass true.
 */
package com.belromex.intrace.ui;

import android.os.Bundle;
import android.widget.TextView;

import app.ipinfo.AddressUtils;
import app.ui.handlers.ThemedActivity;

import com.belromex.intrace.R;

/**
 * Shows the app's name and version.
 */
public class About extends ThemedActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        AddressUtils.applyWindowInsets(this, findViewById(R.id.root_layout), false);
        // Kept only when getPackageInfo throws, because the empty catch below swallows every
        // exception.
        String version = "N/A";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) { }
        ((TextView) findViewById(R.id.about_version)).setText(getString(R.string.app_version, version));
    }
}
