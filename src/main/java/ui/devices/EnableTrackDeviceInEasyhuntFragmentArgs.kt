/*
 * Holds the unitId navigation argument of a fragment, rebuilt from a Bundle by fromBundle.
 */
package ui.devices

import android.os.Bundle
import androidx.navigation.NavArgs

data class EnableTrackDeviceInEasyhuntFragmentArgs(
  val unitId: String
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): EnableTrackDeviceInEasyhuntFragmentArgs {
      bundle.classLoader = EnableTrackDeviceInEasyhuntFragmentArgs::class.java.classLoader
      // A missing key or a null value throws IllegalArgumentException, so a returned object always
      // has a non-null unitId.
      if (bundle.containsKey("unitId")) {
        val unitId : String?
        unitId = bundle.getString("unitId")
        if (unitId == null) {
          throw IllegalArgumentException("Argument \"unitId\" is marked as non-null but was passed a null value.")
        }
        return EnableTrackDeviceInEasyhuntFragmentArgs(unitId)
      } else {
        throw IllegalArgumentException("Required argument \"unitId\" is missing and does not have an android:defaultValue")
      }
    }
  }
}
