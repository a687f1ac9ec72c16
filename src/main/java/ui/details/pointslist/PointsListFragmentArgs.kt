/*
 * Holds the one required navigation argument of the points list screen and rebuilds it from a
 * Bundle, throwing IllegalArgumentException when the uuid key is absent.
 */
package ui.details.pointslist

import android.os.Bundle
import androidx.navigation.NavArgs

public data class PointsListFragmentArgs(
  public val uuid: String
) : NavArgs {
  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): PointsListFragmentArgs {
      bundle.setClassLoader(PointsListFragmentArgs::class.java.classLoader)
      val __uuid : String?
      if (bundle.containsKey("uuid")) {
        __uuid = bundle.getString("uuid")
        // A key that is present but holds null is rejected like a missing key, so the constructor
        // only ever receives a non-null uuid.
        if (__uuid == null) {
          throw IllegalArgumentException("Argument \"uuid\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"uuid\" is missing and does not have an android:defaultValue")
      }
      return PointsListFragmentArgs(__uuid)
    }
  }
}
