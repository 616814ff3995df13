/*
 * Both fields are static and writable; AdsManager.showInterstitial sets clicksCount back to zero.
 */
package com.jalvovik.dashcamspeedometer.utility;

/**
 * The click counter shared by the screens: an interstitial shows once clicksCount passes clicksPerAd.
 */
public class Utility {
    public static int clicksCount = 0;
    public static int clicksPerAd = 5;
}
