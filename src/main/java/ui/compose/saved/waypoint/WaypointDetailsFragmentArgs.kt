/*
 * Rebuilds the waypoint details screen's navigation arguments from a Bundle and requires a
 * non-null waypointUuid string.
 */
package ui.compose.saved.waypoint

import android.os.Bundle
import androidx.navigation.NavArgs

data class WaypointDetailsFragmentArgs(
    val waypointUuid: String
): NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WaypointDetailsFragmentArgs {
            // Points the bundle at this class's class loader before any value is read from it.
            bundle.classLoader = WaypointDetailsFragmentArgs::class.java.classLoader
            // A missing key and a key mapped to null both throw IllegalArgumentException, so any
            // args returned hold a non-null uuid.
            val params = if (bundle.containsKey("waypointUuid")) {
                val params = bundle.getString("waypointUuid")
                params ?: throw IllegalArgumentException("Argument \"waypointUuid\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"waypointUuid\" is missing and does not have an android:defaultValue")
            }
            return WaypointDetailsFragmentArgs(params)
        }
    }
}
