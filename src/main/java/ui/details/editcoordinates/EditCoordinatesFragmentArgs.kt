/*
 * Rebuilds the fragment's one required argument, the original point, from a navigation Bundle, and
 * gives the argument object value equality. fromBundle checks that the key is present, casts the
 * stored value to the point type, and throws IllegalArgumentException when the key is missing or
 * holds null. equals, hashCode and toString use only that point.
 */
package ui.details.editcoordinates

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import geomath.ParcelableGeoPoint2d
import java.io.Serializable

/**
 * Navigation arguments for [EditCoordinatesFragment].
 */
class EditCoordinatesFragmentArgs(
    val parcelableOriginalPoint: ParcelableGeoPoint2d
) : NavArgs {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is EditCoordinatesFragmentArgs) return false

    if (parcelableOriginalPoint != other.parcelableOriginalPoint) return false

    return true
  }

  override fun hashCode(): Int {
    var result = parcelableOriginalPoint.hashCode()
    return result
  }

  override fun toString(): String {
    return "EditCoordinatesFragmentArgs(parcelableOriginalPoint=$parcelableOriginalPoint)"
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): EditCoordinatesFragmentArgs {
      // The Bundle's class loader is set to this class's loader before the point is read back from
      // it.
      bundle.classLoader = EditCoordinatesFragmentArgs::class.java.classLoader
      val _parcelableOriginalPoint : ParcelableGeoPoint2d?
      if (bundle.containsKey("parcelableOriginalPoint")) {
        if (Parcelable::class.java.isAssignableFrom(ParcelableGeoPoint2d::class.java) ||
            Serializable::class.java.isAssignableFrom(ParcelableGeoPoint2d::class.java)) {
          _parcelableOriginalPoint = bundle.get("parcelableOriginalPoint") as ParcelableGeoPoint2d?
        } else {
          throw UnsupportedOperationException(ParcelableGeoPoint2d::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected just like a missing key, so the
        // returned args always hold a non-null point.
        if (_parcelableOriginalPoint == null) {
          throw IllegalArgumentException("Argument \"parcelableOriginalPoint\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"parcelableOriginalPoint\" is missing and does not have an android:defaultValue")
      }
      return EditCoordinatesFragmentArgs(_parcelableOriginalPoint)
    }
  }
}
