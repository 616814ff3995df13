/*
 * Shows an osmdroid map in landscape and fullscreen, keeps the screen on, and picks one of three
 * layouts from the "style" extra. Once created, it asks for GPS fixes every two seconds. Each fix
 * recentres the map and rewrites the speed label, using the unit stored under "unit" in the "Data"
 * preferences, which is read fresh on every fix. The map view is paused and resumed with the
 * activity, and location updates are removed on destroy.
 */
package com.jalvovik.dashcamspeedometer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import org.osmdroid.config.Configuration;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

/**
 * The map meter: a map that follows the live position, with the fix's speed in the stored unit.
 */
public class MapActivity extends AppCompatActivity implements LocationListener {

    private static final long MIN_TIME_BW_UPDATES = 2000;

    MapView map;
    MyTextView speedText;
    SharedPreferences prefs;
    LocationManager locationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getApplicationContext();
        // osmdroid's configuration is loaded before setContentView inflates the MapView. The
        // package name serves as the user agent for tile requests.
        Configuration.getInstance().load(context, PreferenceManager.getDefaultSharedPreferences(context));
        Configuration.getInstance().setUserAgentValue(getPackageName());

        switch (getIntent().getStringExtra("style")) {
            case "1":
                setContentView(R.layout.activity_map);
                break;
            case "2":
                setContentView(R.layout.activity_map_style2);
                break;
            case "3":
                setContentView(R.layout.activity_map_style3);
                break;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        map = findViewById(R.id.map);
        map.getController().setZoom(17.0);
        speedText = findViewById(R.id.mapSpeed);
        // This is the same preference file the unit dialog writes to; mode 0 is private.
        prefs = getSharedPreferences("Data", 0);
        getLocation();
    }

    private void getLocation() {
        // Assigned before the permission check, so onDestroy has a manager to call even when no
        // updates were requested.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Without either location permission, the map stays where it is, gets no updates and
            // shows no prompt.
            return;
        }
        // GPS only, at most every 2000 ms, with a minimum distance of 0, so a standing vehicle
        // still gets fixes.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_BW_UPDATES, 0, this);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onLocationChanged(Location location) {
        map.getController().setCenter(new GeoPoint(location.getLatitude(), location.getLongitude()));
        String unit = prefs.getString("unit", "KMPH");
        double factor;
        // getSpeed is in m/s, and the factor turns it into the named unit. Any value other than
        // MPH or KNOT, including the default KMPH, uses 3.6.
        switch (unit) {
            case "MPH":
                factor = 2.237;
                break;
            case "KNOT":
                factor = 1.944;
                break;
            default:
                factor = 3.6;
        }
        // Rounded to a whole number: 10 m/s shows as "36 KMPH", "22 MPH" or "19 KNOT".
        speedText.setText(String.format("%.0f %s", location.getSpeed() * factor, unit));
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        map.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        map.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        locationManager.removeUpdates(this);
    }
}
