/*
 * Immutable description of one symbol placed on the map: its GeoPoint, rotation, whether it is
 * axis aligned, a drawing depth and the symbol name. Values are stored as passed, and nothing here
 * checks the rotation's range or that the symbol name is set.
 */
package com.garmin.nativemapengine;

import androidx.annotation.Keep;

@Keep
public final class MapAnnotation {

    final GeoPoint point;
    final float rotation;
    final boolean isAxisAligned;
    /**
     * A plain int with no range enforced here, held alongside the same kind of depth field that
     * GlLineOverlayLineInfo carries.
     */
    final int depth;
    final String symbolName;

    public MapAnnotation(GeoPoint point, float rotation, boolean isAxisAligned, int depth, String symbolName) {
        this.point = point;
        this.rotation = rotation;
        this.isAxisAligned = isAxisAligned;
        this.depth = depth;
        this.symbolName = symbolName;
    }

    public int getDepth() {
        return this.depth;
    }

    public boolean getIsAxisAligned() {
        return this.isAxisAligned;
    }

    public GeoPoint getPoint() {
        return this.point;
    }

    public float getRotation() {
        return this.rotation;
    }

    public String getSymbolName() {
        return this.symbolName;
    }

    @Override
    public String toString() {
        return "MapAnnotation{" +
                "point=" + point +
                ",rotation=" + rotation +
                ",isAxisAligned=" + isAxisAligned +
                ",depth=" + depth +
                ",symbolName=" + symbolName +
                "}";
    }
}
