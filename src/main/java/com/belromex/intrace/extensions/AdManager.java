package com.belromex.intrace.extensions;

import ads.ActivityCallback;
import ads.AdFormat;

import androidx.appcompat.app.AppCompatDialog;

import app.ipinfo.AddressUtils;

import com.belromex.intrace.ui.MainActivity;
import com.belromex.intrace.ui.PremiumActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentInformation;

import java.util.Collections;
import java.util.List;

/**
 * The main screen's ads: loads the interstitial and shows it, never to premium users.
 */
public final class AdManager {
    public static final String INTERSTITIAL_UNIT = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public final MainActivity activity;
    public final ActivityCallback callback;
    public AppCompatDialog progressDialog;
    public ConsentInformation consentInformation;
    public InterstitialAd interstitial;

    public AdManager(MainActivity activity, ActivityCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /** Loads each format that is not loaded yet. Called by both ad SDKs' init and by consent. */
    public void load(List<AdFormat> formats) {
        if (PremiumActivity.hasPremiumAccess() || !AddressUtils.isAlive(activity)) {
            return;
        }
        if (formats.contains(AdFormat.INTERSTITIAL) && interstitial == null) {
            InterstitialAd.load(activity, INTERSTITIAL_UNIT, new AdRequest.Builder().build(),
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            interstitial = ad;
                        }
                    });
        }
    }

    /** Shows the loaded interstitial once and loads the next one. */
    public void showInterstitial() {
        InterstitialAd ad = interstitial;
        if (ad == null || PremiumActivity.hasPremiumAccess() || !AddressUtils.isAlive(activity)) {
            return;
        }
        interstitial = null;
        ad.show(activity);
        load(Collections.singletonList(AdFormat.INTERSTITIAL));
    }
}
