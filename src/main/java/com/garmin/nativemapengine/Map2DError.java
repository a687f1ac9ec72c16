/*
 * Result codes in which OK is the second constant, so its ordinal is 1, not 0.
 */
package com.garmin.nativemapengine;

import androidx.annotation.Keep;

@Keep
public enum Map2DError {
    ERROR,
    OK,
    WARN_BAD_PARAM
}
