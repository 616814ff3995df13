/*
 * Opens trips.db at version 1 and creates one trips table, with every column TEXT apart from an
 * autoincrement id. Each addTrip call appends one row built from a Trip's getters. TABLE_TRIPS is
 * public so other code can query the same table.
 */
package com.jalvovik.dashcamspeedometer.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalvovik.dashcamspeedometer.model.Trip;

/**
 * The saved trips, one row each.
 */
public class DbHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "trips.db";
    private static final int DATABASE_VERSION = 1;
    public static final String TABLE_TRIPS = "trips";

    public DbHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_TRIPS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,"
                + " date TEXT, start_time TEXT, end_time TEXT, duration TEXT, average_speed TEXT,"
                + " max_speed TEXT)");
    }

    /**
     * Empty, so raising DATABASE_VERSION leaves the existing table exactly as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addTrip(Trip trip) {
        ContentValues values = new ContentValues();
        values.put("name", trip.getName());
        values.put("date", trip.getDate());
        values.put("start_time", trip.getStartTime());
        values.put("end_time", trip.getEndTime());
        values.put("duration", trip.getDuration());
        values.put("average_speed", trip.getAverageSpeed());
        values.put("max_speed", trip.getMaxSpeed());
        // A writable handle is opened for each insert and closed right after. The row id that
        // insert returns, which is -1 on failure, is not kept.
        SQLiteDatabase db = getWritableDatabase();
        db.insert(TABLE_TRIPS, null, values);
        db.close();
    }
}
