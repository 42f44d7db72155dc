/*
 * First onboarding step. It shows the board layout and logs its show event. A Next tap sets the
 * "boarding" flag, logs the tap, starts RateActivity with from_onboarding true and finishes
 * itself, so back cannot return here.
 */
package com.belromex.intrace.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.ipinfo.AddressUtils;
import app.ui.handlers.ThemedActivity;

import com.belromex.intrace.R;

import settings.Prefs;

/**
 * First onboarding screen. Next marks onboarding as shown and goes on to the rate screen.
 */
public class BoardActivity extends ThemedActivity implements View.OnClickListener {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.board);
        AddressUtils.applyWindowInsets(this, findViewById(R.id.root_layout), true);
        findViewById(R.id.button_board_next).setOnClickListener(this);
        AddressUtils.logEvent("app_board1_show");
    }

    @Override
    public void onClick(View v) {
        // Set before leaving. The tests set this same flag so that MainActivity starts past
        // onboarding.
        Prefs.setFlag("boarding");
        AddressUtils.logEvent("app_board1");
        Intent intent = new Intent(this, RateActivity.class);
        intent.putExtra("from_onboarding", true);
        startActivity(intent);
        // Slides the new screen in while this one stays still; it is applied right after
        // startActivity.
        overridePendingTransition(R.anim.slide_in, R.anim.no_animation);
        finish();
    }
}
