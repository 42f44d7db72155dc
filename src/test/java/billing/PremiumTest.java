/*
 * Robolectric tests of the paywall and billing flows. The static fields premium, purchaseCode,
 * storeType and confirmOnClose steer each case, and reset() restores them after every test because
 * they outlive it. main() starts MainActivity past onboarding, with or without store packages
 * installed. paywall() opens PremiumActivity directly. The tests cover the start-up Premium hint,
 * the menu entry and prices, a failed purchase with retry, an already-owned purchase, offline
 * behaviour, restore, close confirmation and the interstitial after a trace.
 */
package billing;

import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.RadioGroup;
import android.widget.TextView;

import settings.AppConstants;

import app.ui.handlers.TraceFinishedRunnable;

import com.apphud.sdk.Apphud;
import com.belromex.intrace.R;
import com.belromex.intrace.extensions.AdManager;
import com.belromex.intrace.ui.MainActivity;
import com.belromex.intrace.ui.PremiumActivity;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import settings.Prefs;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {
    final Application app = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        // Some tests change these fields, so each is set back to a fixed value to keep test order
        // from mattering.
        Apphud.INSTANCE.premium = false;
        Apphud.INSTANCE.purchaseCode = 1;
        PremiumActivity.storeType = 0;
        AppConstants.confirmOnClose = true;
    }

    ActivityController<MainActivity> main(boolean stores) {
        // Marks onboarding as shown so MainActivity does not open BoardActivity first.
        Prefs.setFlag("boarding");
        // Installing both packages makes the store count as present. Without them MainActivity
        // shows no Premium hint, as premiumHidesMenuItemAndStoreMissingSkipsHint checks.
        for (String name : stores ? new String[] {"com.google.android.gms", "com.android.vending"} : new String[0]) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs 200 ms of posted main-looper work so that dialogs posted during start are visible
        // to the caller.
        idle(200);
        return c;
    }

    PremiumActivity paywall(boolean onboarding) {
        Intent i = new Intent(app, PremiumActivity.class).putExtra("from_onboarding", onboarding);
        return Robolectric.buildActivity(PremiumActivity.class, i).setup().get();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Returns the latest dialog shown in this test. Tests compare identities to tell a new dialog
     * from an old one.
     */
    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Opens the type chooser. Checking the Home radio then starts the purchase with no further
     * button, as the first test shows for Enterprise.
     */
    static void buyHome(PremiumActivity p) {
        p.premiumButton.performClick();
        ((RadioGroup) dialog().findViewById(R.id.premium_type_radio_group)).check(R.id.premium_radio_home);
    }

    @Test
    public void startConnectsBillingHintsStoreAndMenuOpensPaywallWithPrices() throws Exception {
        MainActivity m = main(true).get();
        assertTrue(PremiumActivity.billingHelper.billingClient.isReady());
        assertEquals("Premium", shadowOf(dialog()).getTitle().toString());
        shadowOf(m).clickMenuItem(R.id.action_vip);
        Intent next = shadowOf(m).getNextStartedActivity();
        assertEquals(PremiumActivity.class.getName(), next.getComponent().getClassName());
        PremiumActivity p = Robolectric.buildActivity(PremiumActivity.class, next).setup().get();
        // Polls up to 100 times at 20 ms, 2 s in all, until ProductStore holds two products,
        // because the price labels need them.
        for (int i = 0; i < 100 && ProductStore.products.size() < 2; i++) {
            Thread.sleep(20);
        }
        p.premiumButton.performClick();
        // The radio label is the type name with its price on a second line.
        assertEquals("Home\n$2.99", ((TextView) dialog().findViewById(R.id.premium_radio_home)).getText().toString());
        ((RadioGroup) dialog().findViewById(R.id.premium_type_radio_group)).check(R.id.premium_radio_enterprise);
        // Here the purchase fails, and the retry dialog carries the failure message. Pressing
        // Retry must open a new dialog and keep the paywall open.
        AlertDialog retry = dialog();
        assertEquals("The purchase failed\nMessage: Purchase not completed", shadowOf(retry).getMessage().toString());
        retry.getButton(BUTTON_POSITIVE).performClick();
        idle(0);
        assertNotSame(retry, dialog());
        assertFalse(p.isFinishing());
    }

    @Test
    public void premiumHidesMenuItemAndStoreMissingSkipsHint() {
        ActivityController<MainActivity> c = main(false);
        // With no store packages, no Premium hint dialog appears at start.
        assertNull(dialog());
        assertTrue(c.get().vipMenuItem.isVisible());
        Apphud.INSTANCE.premium = true;
        // Pause then resume re-reads premium status, which hides the menu item once premium is
        // true.
        c.pause().resume();
        assertFalse(c.get().vipMenuItem.isVisible());
    }

    @Test
    public void finishedTraceShowsInterstitialAfterProgress() {
        MainActivity m = main(true).get();
        AdManager ads = m.adManager;
        assertNotNull(ads.consentInformation);
        InterstitialAd ad = ads.interstitial;
        // A finished trace shows a dialog whose positive button brings up a progress dialog. After
        // a further second that dialog is cleared and the interstitial taken before the trace is
        // shown.
        new TraceFinishedRunnable(m).run();
        dialog().getButton(BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(ads.progressDialog.isShowing());
        idle(1000);
        assertNull(ads.progressDialog);
        assertTrue(ad.shown);
    }

    @Test
    public void alreadyOwnedGrantsPremium() {
        // The code this test names as already owned still counts as bought: it shows the thanks
        // toast, finishes the paywall and grants premium access.
        Apphud.INSTANCE.purchaseCode = 7;
        PremiumActivity p = paywall(false);
        buyHome(p);
        assertEquals("Thank you!", ShadowToast.getTextOfLatestToast());
        assertTrue(p.isFinishing());
        assertTrue(PremiumActivity.hasPremiumAccess());
    }

    @Test
    public void offlineShowsNoDialog() {
        PremiumActivity p = paywall(false);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, neither the button nor a direct startPurchase call shows any
        // dialog.
        shadowOf(cm).setActiveNetworkInfo(null);
        p.premiumButton.performClick();
        PremiumActivity.startPurchase(p, AppConstants.homeProductId);
        assertNull(dialog());
    }

    @Test
    public void restoreFindsNothingUntilPremium() {
        PremiumActivity p = paywall(false);
        // Without premium the restore finds nothing and the paywall stays open. Once premium is
        // true, a second restore thanks the user and finishes.
        p.restoreButton.performClick();
        assertFalse(p.isFinishing());
        Apphud.INSTANCE.premium = true;
        p.restoreButton.performClick();
        assertEquals("Thank you!", ShadowToast.getTextOfLatestToast());
        assertTrue(p.isFinishing());
    }

    @Test
    public void storeNotInBuildFailsRestoreWithItsMessage() {
        // Store type 4 is missing from this build, so restore fails with a toast of the failure
        // prefix and the store-missing message.
        PremiumActivity.storeType = 4;
        paywall(false).restoreButton.performClick();
        assertEquals("The purchase failed\nRuStore not available in GooglePlay build", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closeAsksFirstOnlyWhenConstantSays() {
        // With confirmOnClose true, close shows a dialog and only its neutral button finishes.
        // With it false, close finishes at once.
        PremiumActivity p = paywall(false);
        p.closeButton.performClick();
        assertFalse(p.isFinishing());
        dialog().getButton(BUTTON_NEUTRAL).performClick();
        idle(0);
        assertTrue(p.isFinishing());
        AppConstants.confirmOnClose = false;
        PremiumActivity q = paywall(false);
        q.closeButton.performClick();
        assertTrue(q.isFinishing());
    }

    @Test
    public void nextClosesOnboardingPaywall() {
        // On an onboarding paywall, Next simply finishes it.
        PremiumActivity p = paywall(true);
        p.nextButton.performClick();
        assertTrue(p.isFinishing());
    }
}
