/*
 * Status values reported in a RouteForPointsResult; SUCCESS comes first, with ordinal zero.
 */
package com.garmin.nativemapengine;

import androidx.annotation.Keep;

@Keep
public enum RouteForPointsStatus {
    SUCCESS,
    NULL_ROUTER,
    INVALID_INPUT_SIZE,
    RUNTIME_ERROR,
    INVALID_ARGUMENT,
    NO_ROUTE_INFO,
    NODE_INDEX_INVALID,
    NODE_SEQ_NUM_INVALID,
    TIMEOUT
}
