/*
 * Lazily builds one instance, which initialises the ads SDK and starts loading the interstitial at
 * once. Banners get a fresh request on every call.
 */
package com.jalvovik.dashcamspeedometer.utility;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

/**
 * The app's one ads manager: the banners and the interstitial, on Google's public test ad units.
 */
public class AdsManager {

    private static final String INTERSTITIAL_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";
    private static AdsManager instance;

    final InterstitialAd interstitialAd;

    private AdsManager(Context context) {
        MobileAds.initialize(context);
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(INTERSTITIAL_UNIT_ID);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static AdsManager getInstance(Context context) {
        if (instance == null) {
            // Using the application context keeps this long-lived singleton from holding on to an
            // activity.
            instance = new AdsManager(context.getApplicationContext());
        }
        return instance;
    }

    public void createAndShowBanner(AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }

    /** Shows the interstitial once it has loaded, then starts the click count over and asks for the next. */
    public void showInterstitial() {
        // If no ad has loaded yet, nothing happens and clicksCount keeps counting.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            Utility.clicksCount = 0;
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }
}
