/*
 * Immutable value holding seven strings, set once in the constructor and read back through
 * getters. DbHandler.addTrip copies each one into the TEXT column of the same meaning. No field is
 * parsed or checked, so null or any text passes straight through.
 */
package com.jalvovik.dashcamspeedometer.model;

/**
 * A saved trip; the speeds and the duration are the texts the trip dialog showed.
 */
public class Trip {

    /**
     * All final, so a Trip never changes after construction.
     */
    private final String name, date, startTime, endTime, duration, averageSpeed, maxSpeed;

    public Trip(String name, String date, String startTime, String endTime, String duration,
                String averageSpeed, String maxSpeed) {
        this.name = name;
        this.date = date;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
        this.averageSpeed = averageSpeed;
        this.maxSpeed = maxSpeed;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getDuration() {
        return duration;
    }

    public String getAverageSpeed() {
        return averageSpeed;
    }

    public String getMaxSpeed() {
        return maxSpeed;
    }
}
