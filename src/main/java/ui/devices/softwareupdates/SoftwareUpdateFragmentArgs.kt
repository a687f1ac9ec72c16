/*
 * Reads the software update screen's navigation arguments out of a Bundle, requiring a non-null
 * unitId and throwing an exception when it is missing or null.
 */
package ui.devices.softwareupdates

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import devices.ParcelableUnitId
import java.io.Serializable

data class SoftwareUpdateFragmentArgs(
    val unitId: ParcelableUnitId) : NavArgs {

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SoftwareUpdateFragmentArgs {
      // Set before reading so that the stored ParcelableUnitId is unmarshalled with this class's
      // class loader.
      bundle.setClassLoader(SoftwareUpdateFragmentArgs::class.java.classLoader)
      val __unitId : ParcelableUnitId?
      if (bundle.containsKey("unitId")) {
        // The check depends only on the ParcelableUnitId type, not on the bundle contents, so its
        // outcome is the same for every bundle.
        if (Parcelable::class.java.isAssignableFrom(ParcelableUnitId::class.java) ||
            Serializable::class.java.isAssignableFrom(ParcelableUnitId::class.java)) {
          __unitId = bundle.get("unitId") as ParcelableUnitId?
        } else {
          throw UnsupportedOperationException(ParcelableUnitId::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected like a missing key, only with a
        // different message.
        if (__unitId == null) {
          throw IllegalArgumentException("Argument \"unitId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"unitId\" is missing and does not have an android:defaultValue")
      }
      return SoftwareUpdateFragmentArgs(__unitId)
    }
  }
}
