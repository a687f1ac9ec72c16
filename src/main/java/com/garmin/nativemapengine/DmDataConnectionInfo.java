/*
 * Immutable description of a data connection's label, names, package location and content types;
 * the content types are held as a bit set in typeFlags.
 */
package com.garmin.nativemapengine;

import androidx.annotation.Keep;

@Keep
public final class DmDataConnectionInfo {

    final String label;
    final String driverName;
    final String decoration;
    final String displayName;
    final String packageName;
    final String packagePath;
    /**
     * Combine the TYPE_ constants with bitwise OR and test them with AND: TYPE_TOPO_VECTORS |
     * TYPE_OSM_VECTORS is 4 | 16 = 20, and 20 & TYPE_OSM_VECTORS is nonzero.
     */
    final int typeFlags;

    /**
     * Zero sets no bit, so test for it with equality rather than AND, which always gives zero.
     */
    @Keep
    public final static int TYPE_NONE = 0;
    /**
     * The named flags are distinct powers of two from 2 to 64, so bit value 1 has no name here.
     */
    @Keep
    public final static int TYPE_UNKNOWN = 2;
    @Keep
    public final static int TYPE_TOPO_VECTORS = 4;
    @Keep
    public final static int TYPE_DAE_VECTORS = 8;
    @Keep
    public final static int TYPE_OSM_VECTORS = 16;
    @Keep
    public final static int TYPE_OSM_ELEVATION = 32;
    @Keep
    public final static int TYPE_ELEVATION = 64;

    public DmDataConnectionInfo(String label, String driverName, String decoration, String displayName, String packageName, String packagePath, int typeFlags) {
        this.label = label;
        this.driverName = driverName;
        this.decoration = decoration;
        this.displayName = displayName;
        this.packageName = packageName;
        this.packagePath = packagePath;
        this.typeFlags = typeFlags;
    }

    public String getDecoration() {
        return this.decoration;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public String getDriverName() {
        return this.driverName;
    }

    public String getLabel() {
        return this.label;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getPackagePath() {
        return this.packagePath;
    }

    public int getTypeFlags() {
        return this.typeFlags;
    }

    @Override
    public String toString() {
        return "DmDataConnectionInfo{" +
                "label=" + label +
                ",driverName=" + driverName +
                ",decoration=" + decoration +
                ",displayName=" + displayName +
                ",packageName=" + packageName +
                ",packagePath=" + packagePath +
                ",typeFlags=" + typeFlags +
                "}";
    }
}
