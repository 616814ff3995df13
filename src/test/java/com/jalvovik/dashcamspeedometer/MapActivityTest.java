/*
 * Checks under Robolectric that a simulated GPS fix centres MapActivity's map on the fix and shows
 * its speed as text.
 */
package com.jalvovik.dashcamspeedometer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.api.IGeoPoint;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    @Test
    public void fixCentresTheMapAndShowsItsSpeedInTheStoredUnit() {
        // Fine location is granted before setup runs the activity through its lifecycle, so any
        // permission check made on the way already passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MapActivity activity = Robolectric.buildActivity(MapActivity.class,
                new Intent().putExtra("style", "2")).setup().get();

        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(48.15);
        location.setLongitude(17.11);
        // Location speed is in metres per second, so 20 m/s × 3.6 gives the 72 km/h checked as "72
        // KMPH" at the end.
        location.setSpeed(20);
        shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(location);
        // Idling the main looper runs the work the simulated fix queued there, so the map and the
        // text are updated before the assertions read them.
        shadowOf(Looper.getMainLooper()).idle();

        IGeoPoint centre = activity.map.getMapCenter();
        // The 1e-4 degree tolerance allows a small difference between the fix and the centre the
        // map reports back.
        assertEquals(48.15, centre.getLatitude(), 1e-4);
        assertEquals(17.11, centre.getLongitude(), 1e-4);
        assertEquals("72 KMPH", ((TextView) activity.findViewById(R.id.mapSpeed)).getText().toString());
    }
}
