/*
 * Wires three buttons that each open Layout_picker with a meter name in the "meter" extra. At
 * start it also asks, in one request, for location, camera, audio and storage permissions.
 */
package com.jalvovik.dashcamspeedometer;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

/**
 * The launcher: picks the meter, Analog, Digital or Map, whose styles Layout_picker offers.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Request code that tags the startup permission request.
     */
    static final int REQUEST_PERMISSIONS = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        openPicker(R.id.analog_btn, "analog");
        openPicker(R.id.digital_btn, "digital");
        openPicker(R.id.map_btn, "map");

        // Nothing else asks: the dashcam and map screens only return when location is not granted.
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSIONS);
    }

    /**
     * Binds the button's click to a new Layout_picker intent. meter is final so the anonymous
     * listener can capture it, and each button keeps its own value.
     */
    private void openPicker(int buttonId, final String meter) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, Layout_picker.class);
                intent.putExtra("meter", meter);
                startActivity(intent);
            }
        });
    }
}
