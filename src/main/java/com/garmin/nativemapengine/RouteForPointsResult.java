/*
 * Immutable holder for the outcome of a route request: a status, a point list and a message, with
 * getters and a toString.
 */
package com.garmin.nativemapengine;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public final class RouteForPointsResult {
    final RouteForPointsStatus status;

    final ArrayList<GeoPoint> points;

    final String message;

    public RouteForPointsResult(
        RouteForPointsStatus status,
        ArrayList<GeoPoint> points,
        String message) {
        this.status = status;
        // Keeps the caller's list by reference, so later changes to that list show through
        // getPoints.
        this.points = points;
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }

    public ArrayList<GeoPoint> getPoints() {
        return this.points;
    }

    public RouteForPointsStatus getStatus() {
        return this.status;
    }

    @Override
    public String toString() {
        return "RouteForPointsResult{"
                + "status=" + this.status
                + ","
                + "points=" + this.points
                + ","
                + "message=" + this.message
                + "}";
    }
}
