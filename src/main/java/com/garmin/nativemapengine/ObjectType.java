/*
 * Geometry kind of a picked map object, as stored in Pick.
 */
package com.garmin.nativemapengine;

import androidx.annotation.Keep;

@Keep
public enum ObjectType {
    UNKNOWN,
    LINE,
    POINT,
    POLYGON
}
