/*
 * Starts MainActivity under Robolectric and checks that its permission request covers location,
 * camera, audio and storage. It then clicks each meter button in turn.
 */
package com.jalvovik.dashcamspeedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachMeterButtonOpensThePickerWithItsMeter() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // containsAll is used, so coarse location and any order are allowed.
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .containsAll(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)));
        int[] buttons = {R.id.analog_btn, R.id.digital_btn, R.id.map_btn};
        String[] meters = {"analog", "digital", "map"};
        // Each started intent is taken off the queue, so every pass checks only the click just
        // made: it must open Layout_picker with the matching meter.
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(Layout_picker.class.getName(), started.getComponent().getClassName());
            assertEquals(meters[i], started.getStringExtra("meter"));
        }
    }
}
