/*
 * Asks for location during onboarding and on later launches. Allow requests fine and coarse
 * location with request code 1, and Next skips the request. Either path ends in proceed().
 * proceed() opens the paywall with from_onboarding and logs the step only when this screen was
 * itself started with that extra, and it finishes the screen in every case. The extra is read once
 * in onCreate, so the click and permission-result callbacks rely on onCreate having run first.
 */
package com.belromex.intrace.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.ipinfo.AddressUtils;
import app.ui.handlers.ThemedActivity;

import com.belromex.intrace.R;

/**
 * Asks for location. From onboarding it goes on to the paywall; "showNext" shows a Next button.
 */
public class PermissionsActivity extends ThemedActivity implements View.OnClickListener {
    public boolean fromOnboarding;
    public View allowButton;
    public View nextButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permissions);
        AddressUtils.applyWindowInsets(this, findViewById(R.id.root_layout), true);
        // Defaults to false, so a plain launch just closes after the request or after Next.
        fromOnboarding = getIntent().getBooleanExtra("from_onboarding", false);
        allowButton = findViewById(R.id.button_permissions_allow);
        allowButton.setOnClickListener(this);
        nextButton = findViewById(R.id.button_permissions_next);
        nextButton.setOnClickListener(this);
        // showNext defaults to true. RateOnboardingTest expects a later launch from MainActivity
        // to pass false, which leaves only Allow visible.
        nextButton.setVisibility(getIntent().getBooleanExtra("showNext", true) ? View.VISIBLE : View.GONE);
        if (fromOnboarding) {
            AddressUtils.logEvent("app_board3_permissions_show");
        }
    }

    @Override
    public void onClick(View v) {
        // Compared by reference, so any other clicked view, in practice nextButton, skips the
        // request.
        if (v == allowButton) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        } else {
            proceed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs whatever the result: the code checks neither requestCode nor the grants, so a
        // denial still moves on.
        proceed();
    }

    /** Opens the paywall when started from onboarding. It always finishes this screen. */
    public final void proceed() {
        if (fromOnboarding) {
            Intent intent = new Intent(this, PremiumActivity.class);
            intent.putExtra("from_onboarding", true);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in, R.anim.no_animation);
            AddressUtils.logEvent("app_board3_permissions");
        }
        finish();
    }
}
