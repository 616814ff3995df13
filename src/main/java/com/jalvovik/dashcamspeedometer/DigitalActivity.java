/*
 * Runs a landscape dashcam screen that shows a live camera preview with a speed readout, saves
 * photos and videos, and records a trip summary when the user leaves. GPS fixes from
 * LocationManager go through onLocationChanged into getspeed, which derives speed from the
 * distance and time between consecutive fixes, tracks the GPS-reported maximum, collects speeds
 * for an average, and shows them in the unit stored in SharedPreferences. A settings dialog
 * changes that unit, the text font and the text color by walking the view tree, and stores the
 * unit and color in prefs. A Handler loop counts elapsed time from onCreate. Pressing back shows a
 * dialog that either stores a Trip through DbHandler or discards it, then returns to MainActivity.
 */
package com.jalvovik.dashcamspeedometer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.ImageViewCompat;

import com.github.anastr.speedviewlib.ImageSpeedometer;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.jalvovik.dashcamspeedometer.db.DbHandler;
import com.jalvovik.dashcamspeedometer.model.Trip;
import com.jalvovik.dashcamspeedometer.utility.Utility;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.SessionType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements LocationListener so the activity itself can be registered with LocationManager. Of
 * the four callbacks, only onLocationChanged does any work.
 */
public class DigitalActivity extends AppCompatActivity implements LocationListener {

    /**
     * Static, so these values outlive this activity. The three unit speeds are derived from the
     * same m/s value. maxSpeed is kept in m/s, converted only when displayed, and reset in onCreate
     * when a trip starts.
     */
    static double kmhspeed, mphspeed, knotspeed, maxSpeed;

    CameraView cameraView;
    RelativeLayout topView;
    LinearLayout mainView1, photoButton, settingButton, mapButton, recordButton;
    ImageSpeedometer analogLayout;
    ImageView videoIcon, dialerTicks, analogInner;

    /**
     * Toggled by the record button. True while a video capture is running.
     */
    Boolean videoStart = false;
    AlertDialog alertDialog1, unitDialog, fontDialog;
    /**
     * curTime is in epoch seconds. It starts at 0, so the first fix divides by a very large
     * interval.
     */
    double curTime = 0, oldLat = 0, oldLon = 0, totalSpeed = 0, averageSpeed = 0;
    /**
     * Request code passed to startResolutionForResult and matched again in onActivityResult.
     */
    static final int REQUEST_LOCATION = 199;
    LocationManager locationManager;
    /**
     * With a minimum distance of 0 and a minimum time of 2000 ms, GPS updates are paced by time
     * only, roughly one fix every two seconds.
     */
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 0;
    private static final long MIN_TIME_BW_UPDATES = 2000;
    /**
     * False until the first fix seeds oldLat and oldLon, so the first distance computed is 0 and
     * not the distance from latitude 0, longitude 0.
     */
    boolean oldLoc = false;
    String startTripTime, dashcam, currentUnit, newFont, trackingName, meter;
    Context mContext;
    /**
     * Preferences file "Data" holds the keys "unit" and "color". getspeed reads "unit" on every
     * fix, so a change takes effect at the next fix.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    private GoogleApiClient googleApiClient;
    MyTextView avgSpeedText, maxSpeedText, digitalSpeed, speedUnit;
    ArrayList<fontname> fontnameArrayList;
    /**
     * Starts as white and is replaced by the color picked in the color grid. The color applied at
     * startup comes from prefs, not from this field.
     */
    int mPickedColor = Color.WHITE;
    /**
     * GPS-reported speeds in m/s, only those above 1 m/s. The list grows for the whole trip and is
     * cleared only by the back dialog's buttons.
     */
    List<Float> averageList = new ArrayList<>();
    /**
     * Written by updateTimerThread every second. getData reads mins and secs for the duration
     * text.
     */
    int mins, secs, hr;
    /**
     * Used with now to put a day stamp in photo and video file names. now is fixed when the
     * activity is constructed, so files saved after midnight keep the earlier day.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("dd_MM_yy", Locale.US);
    Date now = new Date();

    /**
     * Uptime base for the trip timer, set in onCreate. SystemClock.uptimeMillis is unaffected by
     * changes to the wall clock.
     */
    private long startTime = 0L;
    private Handler customHandler = new Handler();
    long timeInMilliseconds = 0L;
    /**
     * Added to the elapsed time in every tick. Nothing here changes it from 0, so updatedTime
     * equals timeInMilliseconds.
     */
    long timeSwapBuff = 0L;
    long updatedTime = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The "style" extra picks one of three layouts and is passed on unchanged to MapActivity.
        // Values other than "1", "2" or "3" set no content view.
        dashcam = getIntent().getStringExtra("style");
        switch (dashcam) {
            case "1":
                setContentView(R.layout.activity_digital);
                break;
            case "2":
                setContentView(R.layout.activity_digital_style2);
                break;
            case "3":
                setContentView(R.layout.activity_digital_style3);
                break;
        }

        // Keeps the screen on and hides the status bar for the whole session, and locks the screen
        // to landscape.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        cameraView = findViewById(R.id.camera);
        analogLayout = findViewById(R.id.analogLayout);
        analogInner = findViewById(R.id.analogLayoutinner);
        dialerTicks = findViewById(R.id.dialer_ticks);
        topView = findViewById(R.id.mainView);
        mainView1 = findViewById(R.id.sub_layout1);
        digitalSpeed = findViewById(R.id.digitalSpeed);
        speedUnit = findViewById(R.id.speedUnit);
        maxSpeedText = findViewById(R.id.tvMaxSpeed);
        avgSpeedText = findViewById(R.id.tvAvgSpeed);
        photoButton = findViewById(R.id.photo_btn);
        settingButton = findViewById(R.id.setting_btn);
        mapButton = findViewById(R.id.location_btn);
        recordButton = findViewById(R.id.ll_video_btn);
        videoIcon = findViewById(R.id.iv_video_icon);
        mContext = getApplicationContext();

        prefs = getSharedPreferences("Data", 0);
        editor = prefs.edit();

        // Start time is formatted as 12-hour clock time with AM/PM. trackingName reuses it, so two
        // trips started in the same second share a name.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss aa", Locale.ENGLISH);
        startTripTime = sdf.format(date);
        trackingName = "Trip_" + sdf.format(date);
        // maxSpeed is static, so without this reset a new trip would start with the previous
        // trip's maximum.
        maxSpeed = 0;

        startTime = SystemClock.uptimeMillis();
        // Starts the timer loop. It reposts itself every second and stops when the back
        // dialog's buttons or onDestroy call removeCallbacks.
        customHandler.postDelayed(updateTimerThread, 0);

        // The settings dialog is built once and reused. Its inner views are looked up again and
        // their listeners replaced each time it is opened.
        LayoutInflater li1 = LayoutInflater.from(this);
        final View promptsView1 = li1.inflate(R.layout.setting_layout, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(promptsView1);

        alertDialog1 = builder.create();

        // "digital" shows the text readout, and any other value shows the analog dial. The caller
        // must supply this extra, since equals is called on it below.
        meter = getIntent().getStringExtra("meter");

        // If wiring fails with a RuntimeException, such as a NullPointerException when the layout
        // has no location_btn view, the error is printed and setup continues.
        try {
            mapButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DigitalActivity.this, MapActivity.class);
                    intent.putExtra("style", dashcam);
                    startActivity(intent);
                }
            });
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog1.show();

                TextView style = promptsView1.findViewById(R.id.textStyle);
                TextView color = promptsView1.findViewById(R.id.textColor);
                Button cancel = promptsView1.findViewById(R.id.setting_cancel_btn);
                TextView speedUnitText;
                speedUnitText = promptsView1.findViewById(R.id.speedUnitText);

                // The unit dialog is inflated anew on every click, so its three choices always get
                // fresh listeners.
                speedUnitText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog1.dismiss();

                        LayoutInflater li = LayoutInflater.from(DigitalActivity.this);
                        final View promptsView = li.inflate(R.layout.speed_unit_layout, null);

                        AlertDialog.Builder builder = new AlertDialog.Builder(DigitalActivity.this);
                        builder.setView(promptsView);
                        unitDialog = builder.create();
                        unitDialog.show();

                        final TextView kmph;
                        final TextView mph;
                        final TextView knot;

                        Button cancel;

                        kmph = promptsView.findViewById(R.id.kmph_dialog);
                        mph = promptsView.findViewById(R.id.mph_dialog);
                        knot = promptsView.findViewById(R.id.knot_dialog);
                        cancel = promptsView.findViewById(R.id.setting_cancel_btn);

                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                unitDialog.dismiss();
                            }
                        });

                        // getspeed matches only "KMPH", "MPH" and "KNOT", so this label text must
                        // be one of those for later fixes to keep refreshing the display.
                        kmph.setOnClickListener(new View.OnClickListener() {
                            @SuppressLint("DefaultLocale")
                            @Override
                            public void onClick(View view) {
                                unitDialog.dismiss();
                                speedUnit.setText(kmph.getText().toString());
                                // maxSpeed is stored in m/s. For example, 25 m/s times 3.6 is 90
                                // km/h, printed as "90".
                                maxSpeedText.setText(String.format("%.0f", maxSpeed * 3.6));

                                // totalSpeed holds the sum from the last fix. An empty
                                // averageList gives 0/0, which is NaN and is shown as 0.
                                averageSpeed = (totalSpeed * 3.6) / (averageList.size());
                                if (!Double.isNaN(averageSpeed)) {
                                    avgSpeedText.setText(String.format("%.0f", averageSpeed));
                                } else {
                                    avgSpeedText.setText(String.valueOf(0));
                                }
                                digitalSpeed.setText(String.format("%.0f", kmhspeed));
                                analogLayout.speedTo((float) kmhspeed);

                                editor.putString("unit", kmph.getText().toString());
                                editor.apply();
                            }
                        });

                        // Same steps as the km/h choice with a factor of 2.237. For example, 25
                        // m/s becomes 55.9 and is printed rounded as "56".
                        mph.setOnClickListener(new View.OnClickListener() {
                            @SuppressLint("DefaultLocale")
                            @Override
                            public void onClick(View view) {
                                unitDialog.dismiss();
                                speedUnit.setText(mph.getText().toString());
                                maxSpeedText.setText(String.format("%.0f", maxSpeed * 2.237));

                                averageSpeed = (totalSpeed * 2.237) / (averageList.size());
                                if (!Double.isNaN(averageSpeed)) {
                                    avgSpeedText.setText(String.format("%.0f", averageSpeed));
                                } else {
                                    avgSpeedText.setText(String.valueOf(0));
                                }
                                digitalSpeed.setText(String.format("%.0f", mphspeed));
                                analogLayout.speedTo((float) mphspeed);

                                editor.putString("unit", mph.getText().toString());
                                editor.apply();
                            }
                        });

                        // Knots use a factor of 1.944. For example, 25 m/s gives 48.6, printed as
                        // "49".
                        knot.setOnClickListener(new View.OnClickListener() {
                            @SuppressLint("DefaultLocale")
                            @Override
                            public void onClick(View view) {
                                unitDialog.dismiss();

                                speedUnit.setText(knot.getText().toString());
                                maxSpeedText.setText(String.format("%.0f", maxSpeed * 1.944));

                                averageSpeed = (totalSpeed * 1.944) / (averageList.size());
                                if (!Double.isNaN(averageSpeed)) {
                                    avgSpeedText.setText(String.format("%.0f", averageSpeed));
                                } else {
                                    avgSpeedText.setText(String.valueOf(0));
                                }
                                digitalSpeed.setText(String.format("%.0f", knotspeed));
                                analogLayout.speedTo((float) knotspeed);

                                editor.putString("unit", knot.getText().toString());
                                editor.apply();
                            }
                        });
                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog1.dismiss();
                    }
                });

                style.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog1.dismiss();

                        LayoutInflater li = LayoutInflater.from(DigitalActivity.this);
                        final View promptsView = li.inflate(R.layout.font_dialog_layout, null);

                        AlertDialog.Builder builder = new AlertDialog.Builder(DigitalActivity.this);
                        builder.setView(promptsView);
                        fontDialog = builder.create();
                        fontDialog.show();

                        // Sets the dialog height to a fixed 1500 pixels, whatever the screen size,
                        // and the width to wrap its content.
                        if (fontDialog.getWindow() != null) {
                            fontDialog.getWindow().setLayout(
                                    ViewGroup.LayoutParams.WRAP_CONTENT, 1500);
                        }

                        ListView listView = promptsView.findViewById(R.id.list_view);

                        Button cancel = promptsView.findViewById(R.id.font_cancel_btn);
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                fontDialog.dismiss();
                            }
                        });

                        try {
                            // Each asset file under "Fonts" becomes one list row. The same list is
                            // later indexed by click position, so row order and list order must
                            // match.
                            String[] tmp = getApplicationContext().getAssets().list("Fonts");
                            fontnameArrayList = new ArrayList<>();

                            if (tmp == null) {
                                Toast.makeText(DigitalActivity.this, "Fonts not found", Toast.LENGTH_SHORT).show();
                            } else {
                                for (String s : tmp) {
                                    fontname font = new fontname();
                                    font.name = s;
                                    fontnameArrayList.add(font);
                                }
                                listView.setAdapter(new fontsAdapter(getBaseContext(), fontnameArrayList));
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            Log.d("mytag", "catch>>" + e.getMessage());
                        }

                        // The row's file name is stored in newFont and in MyTextView.fontFamily,
                        // then applied to every MyTextView under topView. Nothing here writes the
                        // font to prefs, so it lasts only for this activity.
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                                newFont = fontnameArrayList.get(i).name;
                                fontDialog.dismiss();
                                MyTextView.fontFamily = newFont;
                                overrideFonts(getApplicationContext(), topView);
                            }
                        });
                    }
                });

                color.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog1.dismiss();

                        // The picker view is used as a GridView whose items are Integer colors,
                        // which the click handler below relies on when it casts them.
                        final GridView myGrid = (GridView) ColorPicker.getColorPicker(DigitalActivity.this);
                        AlertDialog.Builder builder = new AlertDialog.Builder(DigitalActivity.this);

                        TextView mTitle = (TextView) getLayoutInflater().inflate(R.layout.dialog_title, null);
                        mTitle.setText("Select Color");

                        builder.setView(myGrid);
                        builder.setCustomTitle(mTitle);

                        final AlertDialog dialog = builder.create();
                        dialog.show();
                        // Fills the screen width with a fixed height of 1200 pixels.
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, 1200);

                        myGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The picked color is applied at once and stored under "color",
                                // which onCreate reads on the next start.
                                mPickedColor = (Integer) parent.getItemAtPosition(position);
                                overrideColors(topView, mPickedColor);
                                editor.putInt("color", mPickedColor);
                                editor.apply();
                                dialog.dismiss();
                            }
                        });
                    }
                });
            }
        });

        // The captured image arrives asynchronously in the camera listener's onPictureTaken, which
        // passes it to saveToGallery.
        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraView.capturePicture();
            }
        });

        // The first tap switches to a video session, tints the icon red and starts recording. The
        // next tap stops it, and the camera then delivers the file to onVideoTaken, which copies
        // it through saveToVideos.
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!videoStart) {
                    cameraView.setSessionType(SessionType.VIDEO);
                    videoStart = true;
                    ImageViewCompat.setImageTintList(videoIcon, ColorStateList.valueOf(getResources().getColor(R.color.red)));
                    cameraView.startCapturingVideo(null, 900000L); // Capture video for up to 15 mins
                } else if (videoStart) {
                    ImageViewCompat.setImageTintList(videoIcon, ColorStateList.valueOf(getResources().getColor(R.color.white)));
                    cameraView.stopCapturingVideo();
                    videoStart = false;
                }
            }
        });

        // Defaults to "KMPH" when no unit has been stored yet. This sets only the label, and
        // getspeed reads the preference again for each fix.
        currentUnit = prefs.getString("unit", "KMPH");
        speedUnit.setText(currentUnit);

        analogLayout.setImageSpeedometer(R.drawable.dial);
        // Only one readout is shown. The text speed, or the dial with its inner image and tick
        // overlay, is set to GONE.
        if (meter.equals("digital")) {
            analogLayout.setVisibility(View.GONE);
            analogInner.setVisibility(View.GONE);
            dialerTicks.setVisibility(View.GONE);
            digitalSpeed.setVisibility(View.VISIBLE);
        } else {
            digitalSpeed.setVisibility(View.GONE);
            analogLayout.setVisibility(View.VISIBLE);
            analogInner.setVisibility(View.VISIBLE);
            dialerTicks.setVisibility(View.VISIBLE);
        }

        // Applies the stored color, or colorPrimaryDark on first run, to every MyTextView and to
        // the dial ticks.
        overrideColors(topView, prefs.getInt("color", getResources().getColor(R.color.colorPrimaryDark)));
        // Starts GPS updates, or, when GPS is off, asks the user to enable it.
        getLocation();

        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onCameraError(@NonNull CameraException exception) {
                super.onCameraError(exception);
                Log.e("mytag", "onCameraError: " + exception);
            }

            @Override
            public void onPictureTaken(byte[] picture) {
                super.onPictureTaken(picture);
                saveToGallery(picture);
            }

            @Override
            public void onVideoTaken(File video) {
                super.onVideoTaken(video);
                saveToVideos(video);
            }
        });
    }

    /**
     * Copies the recorded file in 1 KB chunks into a Dashcam folder at the external storage root.
     * mkdirs also creates any missing parent folders.
     */
    private void saveToVideos(File video) {

        File appDirectory = new File(Environment.getExternalStorageDirectory() + "/Dashcam");

        if (!appDirectory.exists()) {
            appDirectory.mkdirs();
        }
        // The name is "Vid_", then the day stamp, then epoch seconds with no separator. Two saves
        // in the same second map to the same file, and the second overwrites the first.
        File file = new File(appDirectory, "Vid_" + formatter.format(now) + System.currentTimeMillis() / 1000 + ".mp4");

        // Try-with-resources closes both streams even when copying fails. Any IOException is
        // logged and no toast is shown.
        try (InputStream in = new FileInputStream(video); OutputStream out = new FileOutputStream(file)) {

            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, which ends the loop. Each pass writes only the len
            // bytes actually read.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            Toast.makeText(mContext, "Video saved to gallery", Toast.LENGTH_SHORT).show();

            // The media scanner broadcast makes the new file visible to gallery apps.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);

        } catch (IOException e) {
            e.printStackTrace();
            Log.e("mytag", "saveToVideos: " + e.getCause() + " " + e.getMessage());
        }
    }

    /**
     * Writes the JPEG bytes from the camera directly to a file. mkdir creates only the Dashcam
     * folder itself, not any missing parents.
     */
    private void saveToGallery(byte[] picture) {
        File appDirectory = new File(Environment.getExternalStorageDirectory(), "/Dashcam");
        if (!appDirectory.exists()) {
            appDirectory.mkdir();
        }
        // Same naming scheme as videos, with an "Img_" prefix and a .jpg extension.
        File file = new File(appDirectory, "Img_" + formatter.format(now) + System.currentTimeMillis() / 1000 + ".jpg");

        // If the folder could not be created, opening the stream throws FileNotFoundException,
        // which is caught and logged below.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(picture);

            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);
            Toast.makeText(this, "Saved to gallery", Toast.LENGTH_SHORT).show();

        } catch (IOException e) {
            e.printStackTrace();
            Log.e("mytag", "Exception" + e.getMessage() + " " + e.getCause());
        }
    }

    /**
     * Walks the view tree depth first and gives each MyTextView leaf the font file named by
     * newFont. Because every call has its own catch, a failure on one view is swallowed in that
     * call and its siblings are still visited.
     */
    private void overrideFonts(final Context context, final View v) {
        try {
            // ViewGroups are only descended into, and other leaf views are left unchanged.
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFonts(context, child);
                }
            } else if (v instanceof MyTextView) {
                ((TextView) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "Fonts/" + newFont));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Recursive like overrideFonts: every MyTextView leaf under v gets the text color. Other views
     * keep their colors.
     */
    private void overrideColors(final View v, int color) {
        try {
            // Runs in every recursive call, so the tick image is tinted once for each visited view
            // with the same color.
            ImageViewCompat.setImageTintList(dialerTicks, ColorStateList.valueOf(color));
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideColors(child, color);
                }
            } else if (v instanceof MyTextView) {
                ((TextView) v).setTextColor(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on the main thread about every two seconds while GPS updates are registered.
     */
    @Override
    public void onLocationChanged(Location location) {
        getspeed(location);
    }

    /**
     * Provider and status changes are ignored. If GPS is switched off mid-trip, fixes simply stop
     * arriving and the last readings stay on screen.
     */
    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * Speed comes from the haversine distance between this fix and the previous one divided by the
     * wall-clock seconds between them. The maximum and the average instead use the speed GPS
     * reports.
     */
    @SuppressLint("DefaultLocale")
    private void getspeed(Location location) {
        double tempSpeed = 0;
        // Seconds with a millisecond fraction, so a 2000 ms gap gives a time of 2.0.
        double newTime = System.currentTimeMillis() / 1000.0;
        double newLat = location.getLatitude();
        double newLon = location.getLongitude();

        // On the first fix both positions are equal, so dist is 0 and the first speed shown is 0.
        if (!oldLoc) {
            oldLat = newLat;
            oldLon = newLon;
            oldLoc = true;
        }

        double dist = calculationBydistance(newLat, newLon, oldLat, oldLon);
        // Two fixes within the same millisecond give time 0. A nonzero distance then gives
        // Infinity, and a zero distance gives NaN, which "%.0f" prints as text.
        double time = (newTime - curTime);
        // For example, 30 m covered between fixes 2.0 s apart gives 15 m/s. That is 54 km/h, 33.6
        // mph and 29.2 knots, printed as "54", "34" and "29".
        double speed = tempSpeed + (dist / time);
        curTime = newTime;
        oldLat = newLat;
        oldLon = newLon;

        // speed is in m/s; convert to km/h, mph and knots
        kmhspeed = speed * 3.6;
        mphspeed = speed * 2.237;
        knotspeed = speed * 1.944;

        // Fixes without a reported speed do not change the maximum or the average.
        if (location.hasSpeed() && location.getSpeed() > maxSpeed) {
            maxSpeed = location.getSpeed();
        }
        // Speeds of 1 m/s (3.6 km/h) or less are left out, so standing still does not pull the
        // average down.
        if (location.hasSpeed() && location.getSpeed() > 1F) {
            averageList.add(location.getSpeed());
        }

        // totalSpeed is rebuilt from the whole list on every fix, so the list sum is not counted
        // twice. It keeps the sum for the unit dialog.
        totalSpeed = 0;
        // Logs every stored speed on every fix, so this loop and its log grow with the length of
        // the trip.
        for (int i = 0; i < averageList.size(); i++) {
            Log.i("mytag", averageList.get(i) + "--speedsss-");
            totalSpeed = totalSpeed + averageList.get(i);
        }

        // An unknown stored unit matches no case, so nothing is updated.
        switch (prefs.getString("unit", "KMPH")) {
            // The average is the list mean converted to the unit. For example, list values 10 and
            // 20 m/s sum to 30, and 30 times 3.6 divided by 2 gives 54 km/h.
            case "KMPH":
                maxSpeedText.setText(String.format("%.0f", maxSpeed * 3.6));
                averageSpeed = (totalSpeed * 3.6) / (averageList.size());
                Log.i("mytag", averageSpeed + "**** average");
                if (!Double.isNaN(averageSpeed)) {
                    avgSpeedText.setText(String.format("%.0f", averageSpeed));
                } else {
                    avgSpeedText.setText(String.valueOf(0));
                }
                digitalSpeed.setText(String.format("%.0f", kmhspeed));
                analogLayout.speedTo((float) kmhspeed);
                break;
            case "MPH":
                maxSpeedText.setText(String.format("%.0f", maxSpeed * 2.237));
                averageSpeed = (totalSpeed * 2.237) / (averageList.size());
                Log.i("mytag", averageSpeed + "**** average");
                if (!Double.isNaN(averageSpeed)) {
                    avgSpeedText.setText(String.format("%.0f", averageSpeed));
                } else {
                    avgSpeedText.setText(String.valueOf(0));
                }
                digitalSpeed.setText(String.format("%.0f", mphspeed));
                analogLayout.speedTo((float) mphspeed);
                break;
            case "KNOT":
                maxSpeedText.setText(String.format("%.0f", maxSpeed * 1.944));
                averageSpeed = (totalSpeed * 1.944) / (averageList.size());
                Log.i("mytag", averageSpeed + "**** average");
                if (!Double.isNaN(averageSpeed)) {
                    avgSpeedText.setText(String.format("%.0f", averageSpeed));
                } else {
                    avgSpeedText.setText(String.valueOf(0));
                }
                digitalSpeed.setText(String.format("%.0f", knotspeed));
                analogLayout.speedTo((float) knotspeed);
                break;
        }
    }

    // Haversine distance in meters
    private double calculationBydistance(double newLat, double newLon, double oldLat, double oldLon) {
        // For example, a latitude change of 0.001 degrees gives dLat of about 1.745e-5 rad, c of
        // the same value, and 1.745e-5 × 6371 × 1000 ≈ 111 m.
        int Radius = 6371;// radius of earth in Km
        double dLat = Math.toRadians(oldLat - newLat);
        double dLon = Math.toRadians(oldLon - newLon);

        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(newLat)) * Math.cos(Math.toRadians(oldLat))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);

        // asin of the square root of a yields half the central angle, and doubling it gives the
        // angle in radians. Multiplying by the radius in km and then by 1000 gives meters.
        double c = 2 * Math.asin(Math.sqrt(a));
        return Radius * c * 1000;
    }

    /**
     * GPS must be enabled and at least one location permission must be held before updates start.
     * Permissions are not requested here; without both, the method returns silently.
     */
    private void getLocation() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        if (locationManager != null) {

            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

                // Returns only when fine and coarse permission are both denied. Holding either one
                // lets the request go ahead.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                        PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                    return;
                }

                Log.i("mytag", "updating location");
                // The activity is the listener, and stopUsingGPS removes it in onDestroy.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_BW_UPDATES,
                        MIN_DISTANCE_CHANGE_FOR_UPDATES, this);

            } else if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // Reached only when GPS is disabled. After the user turns it on, onActivityResult
                // calls getLocation again to register for updates.
                enableLoc();
            }
        }
    }

    /**
     * Runs its body only while googleApiClient is null, so the settings prompt is attempted at
     * most once per activity instance.
     */
    private void enableLoc() {

        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)

                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

                        @Override
                        public void onConnected(Bundle bundle) {

                        }

                        @Override
                        public void onConnectionSuspended(int i) {
                            // Reconnects when the connection to Play services is suspended.
                            googleApiClient.connect();
                        }
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {

                        @Override
                        public void onConnectionFailed(@NonNull ConnectionResult result) {
                            Log.d("Location error", "Location error " + result.getErrorCode());
                        }
                    }).build();

            googleApiClient.connect();

            // These intervals feed only the settings check below. The actual fixes come from
            // LocationManager at MIN_TIME_BW_UPDATES.
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest);

            // setAlwaysShow asks Play services to show the enable-location dialog directly.
            builder.setAlwaysShow(true);

            // checkLocationSettings is called right after connect without waiting for onConnected.
            // Its result arrives later in onResult.
            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

                @Override
                public void onResult(@NonNull LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    // Only RESOLUTION_REQUIRED is handled. Other status codes, and a failure to
                    // show the dialog, leave GPS off with no updates registered.
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            // Location settings are not satisfied. But could be fixed by showing the user
                            // a dialog.
                            try {
                                // Show the dialog by calling startResolutionForResult(),
                                // and check the result in onActivityResult().
                                status.startResolutionForResult(DigitalActivity.this, REQUEST_LOCATION);
                            } catch (IntentSender.SendIntentException e) {
                                //failed to show
                            }
                            break;
                    }

                }
            });

        }
    }

    /**
     * Safe to call before getLocation has run, because locationManager stays null until then.
     */
    public void stopUsingGPS() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    /**
     * Stops GPS updates, the timer loop and the Play services client, so none of them outlives the
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopUsingGPS();
        customHandler.removeCallbacks(updateTimerThread);
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
    }

    /**
     * super is not called, so back does not finish the activity. The trip dialog's buttons leave
     * the screen instead.
     */
    @Override
    public void onBackPressed() {
        getData();
    }

    /**
     * Runs on the main thread through customHandler.
     */
    private Runnable updateTimerThread = new Runnable() {
        public void run() {
            // Elapsed time since onCreate in uptime milliseconds.
            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;
            updatedTime = timeSwapBuff + timeInMilliseconds;
            // For example, 3725000 ms gives secs 3725, then mins 62, secs 5 and hr 1. getData's
            // duration text reads mins and secs.
            secs = (int) (updatedTime / 1000);
            mins = secs / 60;
            secs = secs % 60;
            hr = mins / 60;
            // Reposts itself every second until it is removed.
            customHandler.postDelayed(this, 1000);
        }
    };

    // =========== Get the date and Time when user press BACK  ===============
    private void getData() {
        // The end date and time are taken when back is pressed, not when the dialog is confirmed.
        Date cDate = Calendar.getInstance().getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM, yyyy");
        String currentDate = dateFormat.format(cDate);
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss aa", Locale.ENGLISH);
        String endTime = sdf.format(date);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Get the layout inflater and Pass null as the parent view bcos it's going in the dialog layout
        @SuppressLint("InflateParams")
        View view = getLayoutInflater().inflate(R.layout.dialog_save_trip, null);

        builder.setView(view);

        TextView cancel = view.findViewById(R.id.btn_back);
        TextView ok = view.findViewById(R.id.btn_save);
        TextView maxSpeedTv = view.findViewById(R.id.tv_max_speed);
        TextView avgSpeedTv = view.findViewById(R.id.tv_avg_speed);
        TextView timeTv = view.findViewById(R.id.tv_duration);

        // Max and average are copied as displayed, so they are stored in whatever unit is shown at
        // that moment.
        String maxText = maxSpeedText.getText().toString();
        String avgText = avgSpeedText.getText().toString();

        maxSpeedTv.setText(maxText);
        avgSpeedTv.setText(avgText);

        // mins is not reduced by hours, so 95 s shows as "1m 35s", 3725 s as "62m 05s", and 7 s as
        // "07s".
        if (mins > 0) {
            timeTv.setText(mins + "m " + String.format("%02d", secs) + "s");
        } else {
            timeTv.setText(String.format("%02d", secs) + "s");
        }

        // The dialog uses default cancel behavior, so touching outside it or pressing back closes
        // it and the trip stays open.
        AlertDialog alertDialog = builder.create();

        // Saves the trip and leaves. Clearing averageList first means a later trip does not start
        // with this trip's speeds.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //=========== Avg list clear =========//
                averageList.clear();

                Utility.clicksCount = Utility.clicksCount + 1;
                // Trip arguments in order: name, date, start time, end time, duration text,
                // average text, max text.
                DbHandler db = new DbHandler(DigitalActivity.this);
                db.addTrip(new Trip(trackingName, currentDate, startTripTime, endTime,
                        timeTv.getText().toString(), avgText, maxText));

                // Stops the timer before leaving. onDestroy removes it again, which does no harm.
                customHandler.removeCallbacks(updateTimerThread);
                alertDialog.dismiss();
                // If MainActivity is already in the task, FLAG_ACTIVITY_CLEAR_TOP removes the
                // activities above it, this one included.
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // Leaves without saving. It still counts the click and clears the average list like the
        // save button.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.clicksCount = Utility.clicksCount + 1;

                //============= Avg list clear =========//
                averageList.clear();

                customHandler.removeCallbacks(updateTimerThread);
                alertDialog.dismiss();
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        Window window = alertDialog.getWindow();
        // A transparent window background lets the custom dialog layout draw its own shape.
        window.setBackgroundDrawableResource(R.color.colorTransparent);
        window.setGravity(Gravity.CENTER);
        alertDialog.show();
    }

    /**
     * Handles the answer to the enable-location dialog started in enableLoc.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_LOCATION) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // GPS is now on, so getLocation takes the branch that registers for updates.
                    getLocation();
                    Toast.makeText(this, "Gps enabled", Toast.LENGTH_SHORT).show();
                    break;
                case Activity.RESULT_CANCELED:
                    Toast.makeText(this, "Gps Canceled", Toast.LENGTH_SHORT).show();
                    // Without GPS the screen closes. finish skips the trip dialog, so nothing is
                    // saved.
                    finish();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * The camera is started in both onStart and onResume and stopped in both onPause and onStop.
     * The preview runs only while the activity is visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        cameraView.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        cameraView.stop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        cameraView.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraView.start();
    }
}
