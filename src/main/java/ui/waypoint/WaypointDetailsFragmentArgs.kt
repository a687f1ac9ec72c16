/*
 * Holds the waypoint details screen arguments and rebuilds them from a Bundle. The uuid is
 * required and must be non-null, while isNew falls back to false when the key is absent.
 */
package ui.waypoint

import android.os.Bundle
import androidx.navigation.NavArgs

data class WaypointDetailsFragmentArgs(
  val uuid: String,
  val isNew: Boolean
) : NavArgs {

  companion object {
  @JvmStatic
  fun fromBundle(bundle: Bundle): WaypointDetailsFragmentArgs {
      // The class loader is set on the bundle before any value is read from it.
      bundle.setClassLoader(WaypointDetailsFragmentArgs::class.java.getClassLoader())
      val __uuid: String
      if (bundle.containsKey("uuid")) {
          __uuid = bundle.getString("uuid") ?: throw IllegalArgumentException(
              "Argument \"uuid\" is marked as non-null but was passed a null value."
          )
      } else {
          // A missing uuid has no default, so the screen cannot be built without one.
          throw IllegalArgumentException("Required argument \"uuid\" is missing and does not have an android:defaultValue")
      }
      val __isNew: Boolean
      if (bundle.containsKey("isNew")) {
          __isNew = bundle.getBoolean("isNew")
      } else {
          __isNew = false
      }
      return WaypointDetailsFragmentArgs(__uuid, __isNew)
    }
  }
}
