/*
 * Decides whether a collection is large by checking its counts against fixed thresholds; the
 * adapter uses the result for its warning row and per-row icon.
 */
package ui.devices.activecollection

import ui.devices.CollectionItemModel

internal fun exceedsLimits(
    numWaypoints: Int,
    numRoutes: Int,
    numCourses: Int,
    numTracks: Int,
    largestTrackSize: Int?
): Boolean {
    // Reaching any single limit is enough, and the bounds are inclusive: 100 waypoints alone gives
    // true, 99 waypoints with 4 tracks gives false, and a null largest track size never triggers.
    return (
        numWaypoints >= 100
            ||
        numRoutes >= 20
            ||
        numCourses >= 20
            ||
        numTracks >= 5
            ||
        largestTrackSize != null && largestTrackSize >= 10000
    )
}

internal fun CollectionItemModel.isLargeCollection(): Boolean {
    return exceedsLimits(
        this.numWaypoints,
        this.numRoutes,
        this.numCourses,
        this.numTracks,
        this.largestTrackSize
    )
}
