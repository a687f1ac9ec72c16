/*
 * Outcome codes for loading maps: SUCCESS or one failure reason.
 */
package com.garmin.nativemapengine;

import androidx.annotation.Keep;

@Keep
public enum LoadMapsStatus {
    SUCCESS,
    EMPTY_PATHS,
    RUNTIME_ERROR,
    INVALID_ARGUMENT,
    NODE_INDEX_INVALID
}
