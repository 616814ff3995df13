/*
 * Drives DigitalActivity under Robolectric, simulating location fixes at chosen times by idling
 * the main looper. The tests check the speeds shown, the meter chosen by the extras, the unit,
 * font and colour settings, GPS-settings results, photo and video saving, the trip dialog with its
 * database row, and the map button. Static state in DigitalActivity and MyTextView is reset before
 * each test. Fine location is granted and GPS enabled so the activity can register for updates.
 */
package com.jalvovik.dashcamspeedometer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import com.jalvovik.dashcamspeedometer.db.DbHandler;
import com.otaliastudios.cameraview.CameraListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The app's classes are instrumented so that their System.currentTimeMillis follows Robolectric's clock. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.jalvovik.dashcamspeedometer")
public class DigitalActivityTest {

    /**
     * Metres per degree of latitude on a sphere of radius 6371 km, about 111195. Dividing a
     * distance by it gives the latitude of a point that far north of the equator.
     */
    private static final double METERS_PER_DEGREE = 6371000 * Math.PI / 180;

    private Application app;
    private LocationManager locationManager;
    private long lastFix;

    @Before
    public void setUp() {
        // These statics outlive an activity, so values from an earlier test would otherwise carry
        // over.
        DigitalActivity.maxSpeed = 0;
        DigitalActivity.kmhspeed = 0;
        DigitalActivity.mphspeed = 0;
        DigitalActivity.knotspeed = 0;
        // A font picked in the font test would otherwise restyle every later test's views.
        MyTextView.fontFamily = null;
        app = RuntimeEnvironment.getApplication();
        // The GPS-settings test turns the provider off again for its own case.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /**
     * setup creates, starts and resumes the activity with both extras. The controller is returned
     * so a test can drive the lifecycle further.
     */
    private static ActivityController<DigitalActivity> controller(String meter, String style) {
        return Robolectric.buildActivity(DigitalActivity.class,
                new Intent().putExtra("meter", meter).putExtra("style", style)).setup();
    }

    private static DigitalActivity start(String meter, String style) {
        return controller(meter, style).get();
    }

    /** Waits the given seconds, then delivers a fix that far north of 0,0 with its own speed in m/s. */
    private void fixAfter(double seconds, double metersNorth, float speed) {
        // Counted from the last fix, as drawing the screen after a fix moves the clock on.
        long wait = lastFix + (long) (seconds * 1000) - SystemClock.uptimeMillis();
        // idleFor moves Robolectric's clock on and runs whatever falls due. A target already
        // passed gives a wait of zero rather than a negative one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, wait)));
        // Read after idling, so the next call counts from this fix's own time.
        lastFix = SystemClock.uptimeMillis();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        // Longitude stays 0, so 30 m north is about 0.00027 degrees of latitude.
        location.setLatitude(metersNorth / METERS_PER_DEGREE);
        location.setSpeed(speed);
        location.setTime(System.currentTimeMillis());
        // Both timestamps come from Robolectric's clocks, so they match the time the looper was
        // idled to.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(location);
        // Runs the work the fix triggered, such as redrawing the texts, before the test reads
        // them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Opens the settings dialog, clicks the item with the given id and returns that item.
     * Afterwards the latest dialog is whichever one that click opened.
     */
    private static View settingsItem(DigitalActivity activity, int id) {
        activity.findViewById(R.id.setting_btn).performClick();
        View item = ShadowDialog.getLatestDialog().findViewById(id);
        item.performClick();
        return item;
    }

    @Test
    public void fixesShowCurrentAverageAndMaxSpeed() {
        DigitalActivity activity = start("digital", "1");
        fixAfter(0, 0, 10);
        fixAfter(2, 30, 20);
        // 30 m in 2 s is 15 m/s, or 54 km/h. The expected maximum is the second fix's own 20 m/s
        // times 3.6, which is 72.
        assertEquals("54", text(activity, R.id.digitalSpeed));
        assertEquals("54", text(activity, R.id.tvAvgSpeed));
        assertEquals("72", text(activity, R.id.tvMaxSpeed));
        assertEquals("KMPH", text(activity, R.id.speedUnit));

        // 30 m more in 2.5 s is 43 km/h, whatever the whole seconds that the fixes fall in.
        fixAfter(2.5, 60, 20);
        assertEquals("43", text(activity, R.id.digitalSpeed));
    }

    @Test
    public void meterChoosesDigitalTextOrGauge() {
        // Digital style 2 must show the number and hide the gauge and its ticks. Analog style 3
        // must show the outer and inner gauge layouts and hide the number.
        DigitalActivity digital = start("digital", "2");
        assertEquals(View.VISIBLE, digital.findViewById(R.id.digitalSpeed).getVisibility());
        assertEquals(View.GONE, digital.findViewById(R.id.analogLayout).getVisibility());
        assertEquals(View.GONE, digital.findViewById(R.id.dialer_ticks).getVisibility());

        DigitalActivity analog = start("analog", "3");
        assertEquals(View.GONE, analog.findViewById(R.id.digitalSpeed).getVisibility());
        assertEquals(View.VISIBLE, analog.findViewById(R.id.analogLayout).getVisibility());
        assertEquals(View.VISIBLE, analog.findViewById(R.id.analogLayoutinner).getVisibility());
    }

    @Test
    public void mphChosenInTheUnitDialogIsStoredAndUsed() {
        DigitalActivity activity = start("digital", "1");
        settingsItem(activity, R.id.speedUnitText);
        // The settings item opened the unit dialog, which is now the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.mph_dialog).performClick();

        assertEquals("MPH", app.getSharedPreferences("Data", 0).getString("unit", null));
        assertEquals("MPH", text(activity, R.id.speedUnit));
        // Fix speeds of 0 leave the maximum alone, so only distance over time is checked: 15 m/s
        // is about 33.6 mph, shown as 34.
        fixAfter(0, 0, 0);
        fixAfter(2, 30, 0);
        assertEquals("34", text(activity, R.id.digitalSpeed));
    }

    @Test
    public void gpsSettingsResultStartsUpdatesOrClosesTheScreen() {
        // GPS is turned off before start, so the activity makes no location request until a
        // settings result arrives.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ActivityController<DigitalActivity> controller = controller("digital", "1");
        DigitalActivity activity = controller.get();
        assertTrue(shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());

        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // RESULT_OK with the provider now enabled must make the activity register for GPS updates
        // and stay open.
        activity.onActivityResult(DigitalActivity.REQUEST_LOCATION, Activity.RESULT_OK, null);
        assertFalse(shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        assertFalse(activity.isFinishing());

        activity.onActivityResult(DigitalActivity.REQUEST_LOCATION, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        // After destroy and a final idle, a zero next task time means nothing is still scheduled
        // on the main looper.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the trip timer is left running", Duration.ZERO,
                shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void fontPickedInSettingsRestylesTheTexts() throws Exception {
        DigitalActivity activity = start("digital", "1");
        settingsItem(activity, R.id.textStyle);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        // Picks the second row; the expected name is the second entry of the Fonts asset listing.
        list.performItemClick(null, 1, 1);

        String second = app.getAssets().list("Fonts")[1];
        assertEquals(second, MyTextView.fontFamily);
        // The open activity must restyle its texts, and a newly started one must take the same
        // font when its views are built.
        for (DigitalActivity shown : new DigitalActivity[]{activity, start("digital", "1")}) {
            TextView max = shown.findViewById(R.id.tvMaxSpeed);
            assertEquals("Fonts/" + second, shadowOf(max.getTypeface()).getFontDescription().getFamilyName());
        }
    }

    @Test
    public void colourPickedInSettingsIsShownStoredAndRestored() {
        DigitalActivity activity = start("analog", "1");
        settingsItem(activity, R.id.textColor);
        GridView grid = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class);
        // Any cell would do, because the expected colour is read from the grid item, which
        // ColorPicker's adapter gives as the Integer colour.
        int position = 3;
        int color = (Integer) grid.getItemAtPosition(position);
        grid.performItemClick(null, position, position);

        // The pick must colour the texts and tint the gauge ticks, and be stored as "color" in
        // Data. It must also colour a later digital screen of another style.
        assertEquals(color, ((TextView) activity.findViewById(R.id.tvMaxSpeed)).getCurrentTextColor());
        assertEquals(color, ImageViewCompat.getImageTintList((ImageView) activity.findViewById(R.id.dialer_ticks)).getDefaultColor());
        assertEquals(color, app.getSharedPreferences("Data", 0).getInt("color", 0));
        DigitalActivity next = start("digital", "2");
        assertEquals(color, ((TextView) next.findViewById(R.id.digitalSpeed)).getCurrentTextColor());
    }

    /**
     * Depth-first search starting from view itself. Returns the first view of the given type, or
     * null when there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void photoButtonSavesTheCapturedJpegAndAnnouncesIt() throws Exception {
        DigitalActivity activity = start("digital", "1");
        final byte[][] taken = new byte[1][];
        activity.cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(byte[] jpeg) {
                taken[0] = jpeg;
            }
        });
        activity.findViewById(R.id.photo_btn).performClick();
        // Runs pending main-looper work so capturing and saving are finished before the folder is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        File photo = onlyFile("Img_", ".jpg");
        // The saved file must match the captured bytes and be announced to the media scanner.
        assertArrayEquals(taken[0], Files.readAllBytes(photo.toPath()));
        assertScanned(photo);
    }

    @Test
    public void recordButtonStartsAndStopsTheVideoAndSavesIt() throws Exception {
        DigitalActivity activity = start("digital", "1");
        final File[] recorded = new File[1];
        activity.cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onVideoTaken(File video) {
                recorded[0] = video;
            }
        });
        ImageView icon = activity.findViewById(R.id.iv_video_icon);
        View record = activity.findViewById(R.id.ll_video_btn);
        record.performClick();
        // The first click turns the icon red. The second click, three seconds later, must stop
        // recording and turn it white.
        assertEquals(activity.getResources().getColor(R.color.red), ImageViewCompat.getImageTintList(icon).getDefaultColor());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        record.performClick();
        assertEquals(Color.WHITE, ImageViewCompat.getImageTintList(icon).getDefaultColor());

        File video = onlyFile("Vid_", ".mp4");
        byte[] bytes = Files.readAllBytes(video.toPath());
        // The saved video must be non-empty and byte for byte the file the listener was handed.
        assertTrue(bytes.length > 0);
        assertArrayEquals(Files.readAllBytes(recorded[0].toPath()), bytes);
        assertScanned(video);
    }

    /**
     * Asserts that the Dashcam folder on external storage holds exactly one file with the given
     * prefix and suffix, and returns it. Any earlier file there would fail the count.
     */
    private static File onlyFile(String prefix, String suffix) {
        File[] files = new File(Environment.getExternalStorageDirectory(), "Dashcam").listFiles();
        assertNotNull(files);
        assertEquals(1, files.length);
        assertTrue(files[0].getName().startsWith(prefix) && files[0].getName().endsWith(suffix));
        return files[0];
    }

    private void assertScanned(File file) {
        // Only the first broadcast is checked, so the scan intent must be the first one the app
        // sent.
        Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcast.getAction());
        assertEquals(file.getAbsolutePath(), broadcast.getData().getPath());
    }

    /** The stored trips as "max average duration". */
    private List<String> trips() {
        // getReadableDatabase creates the table if no trip was saved yet, so an empty list rather
        // than an error means nothing was stored.
        DbHandler db = new DbHandler(app);
        Cursor cursor = db.getReadableDatabase().rawQuery(
                "SELECT max_speed, average_speed, duration FROM " + DbHandler.TABLE_TRIPS, null);
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(0) + " " + cursor.getString(1) + " " + cursor.getString(2));
        }
        cursor.close();
        db.close();
        return rows;
    }

    /**
     * Fixes at 0 and 2 s, then 63 s more, make a 65 s trip shown as 1m 05s. The back press opens
     * the trip dialog, which must repeat the 72 maximum and 54 average.
     */
    private Dialog tripAfter65Seconds(DigitalActivity activity) {
        fixAfter(0, 0, 10);
        fixAfter(2, 30, 20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(63));
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("72", ((TextView) dialog.findViewById(R.id.tv_max_speed)).getText().toString());
        assertEquals("54", ((TextView) dialog.findViewById(R.id.tv_avg_speed)).getText().toString());
        assertEquals("1m 05s", ((TextView) dialog.findViewById(R.id.tv_duration)).getText().toString());
        return dialog;
    }

    private static void assertBackAtTheStart(DigitalActivity activity) {
        // Takes the next started intent off Robolectric's queue. Leaving must go to MainActivity
        // with CLEAR_TOP set.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void saveInTheTripDialogStoresTheTrip() {
        DigitalActivity activity = start("digital", "1");
        tripAfter65Seconds(activity).findViewById(R.id.btn_save).performClick();

        assertBackAtTheStart(activity);
        assertEquals(Collections.singletonList("72 54 1m 05s"), trips());

        DigitalActivity next = start("digital", "1");
        // A 5 m/s fix is 18 km/h, which shows as the maximum only if the saved trip's 72 was
        // cleared.
        fixAfter(0, 0, 5);
        assertEquals("the next trip starts its own maximum", "18", text(next, R.id.tvMaxSpeed));
    }

    @Test
    public void backInTheTripDialogLeavesWithoutSaving() {
        DigitalActivity activity = start("digital", "1");
        tripAfter65Seconds(activity).findViewById(R.id.btn_back).performClick();

        // Back must leave by the same route but insert no row.
        assertBackAtTheStart(activity);
        assertTrue(trips().isEmpty());
    }

    @Test
    public void mapButtonOpensTheMapInTheSameStyle() {
        DigitalActivity activity = start("digital", "3");
        // The map button must pass on this screen's style, which is 3.
        activity.findViewById(R.id.location_btn).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("3", started.getStringExtra("style"));
    }
}
