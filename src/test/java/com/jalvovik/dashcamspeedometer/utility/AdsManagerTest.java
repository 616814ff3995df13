/*
 * Builds Layout_picker under Robolectric and checks that its banner ad view and AdsManager's
 * interstitial both start loading. It then checks that a pause and resume with the click count
 * over its limit leaves the count as it was.
 */
package com.jalvovik.dashcamspeedometer.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.android.gms.ads.AdView;
import com.jalvovik.dashcamspeedometer.Layout_picker;
import com.jalvovik.dashcamspeedometer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {

    @Test
    public void pickerLoadsTheBannerAndAsksForTheInterstitialWhichShowsOnlyOnceLoaded() {
        ActivityController<Layout_picker> controller = Robolectric.buildActivity(Layout_picker.class,
                new Intent().putExtra("meter", "digital")).setup();
        AdView banner = controller.get().findViewById(R.id.adView);
        assertTrue(banner.isLoading());
        assertTrue(AdsManager.getInstance(controller.get()).interstitialAd.isLoading());

        // One past clicksPerAd puts the count over the limit whatever clicksPerAd is; clicksCount
        // is static, so this value stays for any later code in the same process.
        Utility.clicksCount = Utility.clicksPerAd + 1;
        // Pausing and then resuming runs those lifecycle callbacks again, now with the raised
        // count.
        controller.pause().resume();
        // No ad can load here, so nothing is shown and the count stays.
        assertEquals(Utility.clicksPerAd + 1, Utility.clicksCount);
    }
}
