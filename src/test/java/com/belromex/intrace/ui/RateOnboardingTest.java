/*
 * Robolectric tests of the onboarding chain Board, Rate, Permissions, Premium. They also cover the
 * rating outcomes, back handling on the rate and paywall screens, the app-wide screen and HDMI
 * receivers, the trace protocol choice, and teardown on destroy. Helpers install the store
 * packages on demand, send broadcasts, and check that each next intent targets the expected screen
 * with from_onboarding true. reset() clears the static HDMI state, the recorded analytics events
 * and the proxy properties that tests change.
 */
package com.belromex.intrace.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import settings.AppConstants;

import app.screen.ScreenState;

import com.android.billingclient.api.BillingClient;
import com.belromex.intrace.R;
import com.google.android.gms.maps.model.LatLng;

import io.appmetrica.analytics.AppMetrica;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import settings.Prefs;
import app.ui.handlers.TaskExecutor;

@RunWith(RobolectricTestRunner.class)
public class RateOnboardingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        AppConstants.hdmiState = 0;
        AppMetrica.events.clear();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private void play() {
        for (String n : new String[]{"com.google.android.gms", "com.android.vending"}) {
            PackageInfo p = new PackageInfo();
            p.packageName = n;
            shadowOf(app.getPackageManager()).installPackage(p);
        }
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void send(Intent i) {
        app.sendBroadcast(i);
        // Runs the looper so receivers handle the broadcast before the caller asserts.
        idle(0);
    }

    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Asserts the target class and the onboarding extra, then returns the intent so the next
     * screen can be started from it.
     */
    private static Intent onboarding(Intent i, Class<?> c) {
        assertEquals(c.getName(), i.getComponent().getClassName());
        assertTrue(i.getBooleanExtra("from_onboarding", false));
        return i;
    }

    private static <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * The rate button stays hidden until a rating is set; the helper then submits that rating.
     */
    private static RateActivity rate(float rating) {
        RateActivity a = start(RateActivity.class, new Intent().putExtra("from_onboarding", true));
        assertEquals(View.GONE, a.rateButton.getVisibility());
        a.ratingBar.setRating(rating);
        assertEquals(View.VISIBLE, a.rateButton.getVisibility());
        a.rateButton.performClick();
        return a;
    }

    @Test
    public void highRatingRunsTheReviewWithPlayElseFallsBack() {
        // At the threshold rating without store packages, it goes straight to permissions. With
        // the packages nothing starts at once, and permissions follows after 10 ms of looper time,
        // once the review flow has run.
        RateActivity a = rate(AppConstants.minReviewRating);
        onboarding(next(a), PermissionsActivity.class);
        assertTrue(a.isFinishing());
        idle(100);
        play();
        a = rate(AppConstants.minReviewRating);
        assertNull(next(a));
        idle(10);
        onboarding(next(a), PermissionsActivity.class);
        assertTrue(a.isFinishing());
    }

    @Test
    public void lowRatingFeedbackReportsOnlyTextAndMarksRated() {
        // One point below the threshold opens a feedback dialog. Empty text logs no app_review
        // event and non-empty text logs one, and in both cases the rated flag is set and the flow
        // goes on to permissions.
        for (String text : new String[]{"", "Slow hops"}) {
            RateActivity a = rate(AppConstants.minReviewRating - 1);
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(d).getView()).setText(text);
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle(10);
            assertEquals(!text.isEmpty(), AppMetrica.events.contains("app_review"));
            assertTrue(Prefs.getBoolean("rated"));
            onboarding(next(a), PermissionsActivity.class);
        }
    }

    @Test
    public void onboardingChainThenLaterLaunchAsksForLocation() {
        // On a fresh start MainActivity opens BoardActivity, and each Next along the chain carries
        // from_onboarding.
        Intent i = next(start(MainActivity.class, null));
        assertEquals(BoardActivity.class.getName(), i.getComponent().getClassName());
        Activity a = start(BoardActivity.class, i);
        a.findViewById(R.id.button_board_next).performClick();
        assertTrue(Prefs.getBoolean("boarding"));
        i = onboarding(next(a), RateActivity.class);
        RateActivity r = start(RateActivity.class, i);
        r.nextButton.performClick();
        i = onboarding(next(r), PermissionsActivity.class);
        PermissionsActivity p = start(PermissionsActivity.class, i);
        p.nextButton.performClick();
        onboarding(next(p), PremiumActivity.class);
        // Once onboarding is done and location is still not granted, a new MainActivity opens
        // PermissionsActivity with showNext false.
        i = next(start(MainActivity.class, null));
        assertEquals(PermissionsActivity.class.getName(), i.getComponent().getClassName());
        assertFalse(i.getBooleanExtra("showNext", true));
    }

    @Test
    public void backIsSwallowedOnPaywallAndRate() {
        // Back on either screen leaves it running.
        for (Class<? extends Activity> c : List.of(PremiumActivity.class, RateActivity.class)) {
            Activity a = start(c, null);
            a.onBackPressed();
            assertFalse(a.isFinishing());
        }
    }

    @Test
    public void appReceiversTrackScreenAndHdmi() {
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        assertTrue(ScreenState.instance.screenOff);
        send(new Intent(Intent.ACTION_SCREEN_ON));
        assertFalse(ScreenState.instance.screenOff);
        // Plug state s, first 1 then 0, is stored as s + 1, giving 2 and then 1 in
        // AppConstants.hdmiState.
        for (int s = 1; s >= 0; s--) {
            send(new Intent(AudioManager.ACTION_HDMI_AUDIO_PLUG).putExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, s));
            assertEquals(s + 1, AppConstants.hdmiState);
        }
    }

    @Test
    public void traceProtoDialogStoresIpv6() {
        // Choosing IPv6 and confirming stores 2 under the "traceproto" key.
        shadowOf(start(MainActivity.class, null)).clickMenuItem(R.id.action_traceproto);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(d).getView().findViewById(R.id.traceproto_ipv6).performClick();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        assertEquals(2, Prefs.getInt(0, "traceproto"));
    }

    @Test
    public void destroyCancelsTheRunningTraceAndEndsBilling() throws Exception {
        play();
        // Because the lookup waits, the trace is still running at destroy, which must then shut
        // its executor down and disconnect billing.
        try (ServerSocket geo = new ServerSocket(0)) { // never answers: the lookup waits
            System.setProperty("http.proxyHost", "localhost");
            System.setProperty("http.proxyPort", "" + geo.getLocalPort());
            var c = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity m = c.get();
            // 500 ms of looper time lets the billing connection become ready before the trace
            // starts.
            idle(500);
            m.map.longPress(new LatLng(50, 10));
            m.startTrace("localhost");
            ExecutorService trace = ((TaskExecutor) m.presenter.value).service;
            BillingClient billing = PremiumActivity.billingHelper.billingClient;
            assertTrue(billing.isReady());
            c.destroy();
            assertTrue(trace.isShutdown());
            assertFalse(billing.isReady());
        }
    }
}
