/*
 * Lets the user pick one of three dashcam layout cards for the meter type given in the "meter"
 * intent extra, then opens MapActivity or DigitalActivity with the chosen style number as a
 * string. It shares the static Utility.clicksCount with other code: every card tap, back press or
 * up navigation adds one, and onCreate and onResume call AdsManager.showInterstitial once the
 * count exceeds Utility.clicksPerAd. The options menu offers rating, sharing, more apps and a
 * privacy policy.
 */
package com.jalvovik.dashcamspeedometer;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.jalvovik.dashcamspeedometer.utility.AdsManager;
import com.jalvovik.dashcamspeedometer.utility.Utility;

public class Layout_picker extends AppCompatActivity {

    Toolbar toolbar;
    CardView dashcam1, dashcam2, dashcam3;
    ImageView dialImage1,dialImage2,dialImage3;
    /**
     * Read once in onCreate and reused by all three click listeners to choose the target activity
     * and extras.
     */
    String meter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_picker);
        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        toolbar = findViewById(R.id.toolbar);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        // The title is set only on API 21 and later; earlier releases skip this line.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setTitle("Dashcam Style");
        }
        // Must precede the getSupportActionBar calls below so they configure this toolbar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        AdsManager.getInstance(this).createAndShowBanner(findViewById(R.id.adView));
        // The comparison is strict: with clicksPerAd at 3, the call happens only once clicksCount
        // reaches 4.
        if (Utility.clicksCount > Utility.clicksPerAd) {
            AdsManager.getInstance(this).showInterstitial();
        }
        dashcam1 = findViewById(R.id.dashcam_1);
        dashcam2 = findViewById(R.id.dashcam_2);
        dashcam3 = findViewById(R.id.dashcam_3);
        dialImage1 = findViewById(R.id.dial_img1);
        dialImage2 = findViewById(R.id.dial_img2);
        dialImage3 = findViewById(R.id.dial_img3);

        meter = getIntent().getStringExtra("meter");
        // "analog" hides card 2, leaving styles 1 and 3; "digital" shows it again; "map" keeps the
        // visibility from the layout. Any other value matches no case, so the dial images keep
        // their layout defaults.
        switch (meter) {
            case "analog":
                dashcam2.setVisibility(View.GONE);
                dialImage1.setImageResource(R.drawable.anadial);
                dialImage2.setImageResource(R.drawable.anadial);
                dialImage3.setImageResource(R.drawable.anadial);
                break;
            case "digital":
                dashcam2.setVisibility(View.VISIBLE);
                dialImage1.setImageResource(R.drawable.digidial);
                dialImage2.setImageResource(R.drawable.digidial);
                dialImage3.setImageResource(R.drawable.digidial);
                break;
            case "map":
                dialImage1.setImageResource(R.drawable.map_view);
                dialImage2.setImageResource(R.drawable.map_view);
                dialImage3.setImageResource(R.drawable.map_view);
                break;
        }

        // Each card listener counts the tap, then launches. For "map", MapActivity receives only
        // the style; otherwise DigitalActivity receives both meter and style. For example, meter
        // "analog" and a tap on card 1 gives DigitalActivity meter "analog", style "1".
        dashcam1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.clicksCount++;
                if (meter.equals("map")) {
                    Intent intent = new Intent(Layout_picker.this,MapActivity.class);
                    intent.putExtra("style", "1");
                    startActivity(intent);
                }
                else{
                    Intent intent = new Intent(Layout_picker.this,DigitalActivity.class);
                    intent.putExtra("meter", meter);
                    intent.putExtra("style", "1");
                    startActivity(intent);
                }


            }
        });

        // Same as card 1, but with style "2".
        dashcam2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.clicksCount++;
                if (meter.equals("map")){
                Intent intent = new Intent(Layout_picker.this,MapActivity.class);
                intent.putExtra("style", "2");
                startActivity(intent);
                    }
                else {
                    Intent intent = new Intent(Layout_picker.this,DigitalActivity.class);
                    intent.putExtra("meter", meter);
                    intent.putExtra("style", "2");
                    startActivity(intent);
                }
            }
        });

        // Same as card 1, but with style "3".
        dashcam3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.clicksCount++;
                if (meter.equals("map")){
                    Intent intent = new Intent(Layout_picker.this,MapActivity.class);
                    intent.putExtra("style", "3");
                    startActivity(intent);
                }
                else {
                    Intent intent = new Intent(Layout_picker.this,DigitalActivity.class);
                    intent.putExtra("meter", meter);
                    intent.putExtra("style", "3");
                    startActivity(intent);
                }

            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handled items return true to consume the event. Any other id, including the home button,
        // falls through to the superclass.
        switch (item.getItemId()) {

            case R.id.nav_rate_us:
                // Builds the store page address from this app's package name.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                return true;
            case R.id.nav_share:
                // Sends a plain-text message through the system chooser, so the user picks the
                // target app.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: https://play.google.com/store/apps/details?id=" + getPackageName());
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share App via.."));

                return true;
            case R.id.nav_more:
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Developer")));
                return true;
            case R.id.privacy_policy:
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://policy.example/privacy_policy.htm")));
                return true;

        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * The shared main menu also holds clear and delete items, which this screen hides. All six ids
     * must exist in the menu, because findItem returns null for a missing id.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem share = menu.findItem(R.id.nav_share);
        MenuItem rate = menu.findItem(R.id.nav_rate_us);
        MenuItem more = menu.findItem(R.id.nav_more);
        MenuItem privacy = menu.findItem(R.id.privacy_policy);
        MenuItem prefClr = menu.findItem(R.id.nav_clear);
        MenuItem prefDel = menu.findItem(R.id.delete);


        share.setVisible(true);
        rate.setVisible(true);
        more.setVisible(true);
        privacy.setVisible(true);
        prefClr.setVisible(false);
        prefDel.setVisible(false);

        return true;
    }

    /**
     * Counts as a click, so leaving this screen moves toward the next interstitial.
     */
    @Override
    public boolean onSupportNavigateUp() {
        Utility.clicksCount++;
        finish();
        return true;
    }

    /**
     * Runs again when the user returns from a launched activity, so card taps counted before
     * leaving can trigger the ad check here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Utility.clicksCount > Utility.clicksPerAd) {
            AdsManager.getInstance(this).showInterstitial();
        }
    }

    /**
     * Back is routed through onSupportNavigateUp, so it is counted and finishes the activity just
     * like the up button.
     */
    @Override
    public void onBackPressed() {
        onSupportNavigateUp();
    }
}
