/*
 * Holds the navigation arguments for the waypoint-editing screen and rebuilds them from a Bundle.
 * fromBundle requires a non-null waypointUuid string and throws IllegalArgumentException if it is
 * missing or null, while showAddNotes is optional.
 */
package ui.compose.saved.waypoint

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Args for EditWaypointFragment
 */
data class EditWaypointFragmentArgs(
    val waypointUuid: String ,
    val showAddNotes: Boolean = false,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EditWaypointFragmentArgs {
            val __bundle = bundle
            // Sets this class's class loader on the bundle before any value is read, so any
            // unparcelling done while reading uses it.
            __bundle.setClassLoader(EditWaypointFragmentArgs::class.java.classLoader)
            val waypointUuid : String?
            if (__bundle.containsKey("waypointUuid")) {
                waypointUuid = __bundle.getString("waypointUuid")
                if (waypointUuid == null) {
                    throw java.lang.IllegalArgumentException("Argument \"waypointUuid\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw java.lang.IllegalArgumentException("Required argument \"waypointUuid\" is missing and does not have an android:defaultValue")
            }
            val showAddNotes : Boolean
            // A missing key gives false, the same as the constructor default.
            if (__bundle.containsKey("showAddNotes")) {
                showAddNotes = __bundle.getBoolean("showAddNotes")
            } else {
                showAddNotes = false
            }
            return EditWaypointFragmentArgs(waypointUuid, showAddNotes)
        }
    }
}
