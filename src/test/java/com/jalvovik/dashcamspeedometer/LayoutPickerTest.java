/*
 * Checks Layout_picker under Robolectric: which cards show for a meter, which activity a card
 * starts and with what extras, and what the toolbar menu items and back press do.
 */
package com.jalvovik.dashcamspeedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayoutPickerTest {

    /**
     * Starts the picker through resume with only the "meter" extra set, as MainActivity sends it.
     */
    private static Layout_picker picker(String meter) {
        return Robolectric.buildActivity(Layout_picker.class,
                new Intent().putExtra("meter", meter)).setup().get();
    }

    @Test
    public void analogHidesTheSecondCardAndStartsTheDashcamWithMeterAndStyle() {
        Layout_picker activity = picker("analog");
        // The analog meter offers no second card. The third card must pass the meter through and
        // add style "3" for DigitalActivity.
        assertEquals(View.GONE, activity.findViewById(R.id.dashcam_2).getVisibility());

        activity.findViewById(R.id.dashcam_3).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DigitalActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("analog", started.getStringExtra("meter"));
        assertEquals("3", started.getStringExtra("style"));
    }

    @Test
    public void mapCardStartsTheMapWithItsStyle() {
        Layout_picker activity = picker("map");
        // For the map meter the second card is shown, and it must open MapActivity rather than the
        // dashcam, with style "2".
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dashcam_2).getVisibility());

        activity.findViewById(R.id.dashcam_2).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2", started.getStringExtra("style"));
    }

    @Test
    public void menuSharesTheAppHidesClearAndDeleteAndBackCloses() {
        Layout_picker activity = picker("digital");
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        // Clear and delete are hidden on this screen, while share stays visible.
        assertFalse(menu.findItem(R.id.nav_clear).isVisible());
        assertFalse(menu.findItem(R.id.delete).isVisible());
        assertTrue(menu.findItem(R.id.nav_share).isVisible());

        activity.onOptionsItemSelected(menu.findItem(R.id.nav_share));
        // Sharing must go through a chooser wrapping an ACTION_SEND whose text ends with "id=" and
        // this package name.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + activity.getPackageName()));

        // Rate, more and privacy policy must each open a view intent; getNextStartedActivity hands
        // them back in order.
        for (int item : new int[]{R.id.nav_rate_us, R.id.nav_more, R.id.privacy_policy}) {
            activity.onOptionsItemSelected(menu.findItem(item));
            assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        }

        // Back on the picker must finish it.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
