/*
 * Immutable result of a snap-point lookup that pairs a ClosestSnapPointStatus with a GeoPoint.
 * Both are stored as passed, and nothing here ties the point to the status or checks either for
 * null.
 */
package com.garmin.nativemapengine;

import androidx.annotation.Keep;

@Keep
public final class ClosestSnapPointResult {

    final ClosestSnapPointStatus status;
    final GeoPoint optionalPoint;

    public ClosestSnapPointResult(ClosestSnapPointStatus status, GeoPoint optionalPoint) {
        this.status = status;
        this.optionalPoint = optionalPoint;
    }

    public GeoPoint getOptionalPoint() {
        return this.optionalPoint;
    }

    public ClosestSnapPointStatus getStatus() {
        return this.status;
    }

    @Override
    public String toString() {
        return "ClosestSnapPointResult{" +
                "status=" + status +
                ",optionalPoint=" + optionalPoint +
                "}";
    }
}
