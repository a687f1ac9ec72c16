/*
 * Maps a routing mode to its integer code: Straight 1, Calculated 2.
 */
package app.sync.mapping

import com.garmin.sync.RoutingMode

fun RoutingMode.toCode(): Int = when(this){
        RoutingMode.Calculated -> 2
        RoutingMode.Straight -> 1
    }
