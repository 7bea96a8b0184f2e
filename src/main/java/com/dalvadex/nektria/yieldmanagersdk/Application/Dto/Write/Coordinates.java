package com.dalvadex.nektria.yieldmanagersdk.Application.Dto.Write;

/**
 * Latitude and longitude of a location, sent as JSON numbers.
 */
public class Coordinates {
    private double latitude;
    private double longitude;

    /**
     * Kept as given, with no range check on latitude or longitude.
     */
    public Coordinates(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }
}
