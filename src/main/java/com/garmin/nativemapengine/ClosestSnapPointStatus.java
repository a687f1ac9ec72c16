/*
 * Outcome codes for a closest snap point lookup: SUCCESS or one failure reason.
 */
package com.garmin.nativemapengine;

import androidx.annotation.Keep;

@Keep
public enum ClosestSnapPointStatus {
    SUCCESS,
    NULL_ROUTER_GRAPH_MANAGER,
    RUNTIME_ERROR,
    INVALID_ARGUMENT,
    NODE_INDEX_INVALID,
    NODE_SEQ_NUM_INVALID
}
