/*
 * Builds the navigation action from point details to coordinate editing, carrying the original
 * point as a bundle argument. The outer class can't be constructed; callers use the companion
 * factory, which returns the private action type as plain NavDirections.
 */
package ui.details.point

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.garmin.android.apps.explore.R
import geomath.ParcelableGeoPoint2d
import java.io.Serializable

class PointDetailsDirections private constructor() {
  private data class ActionPointDetailsToEditCoordinates(
      val parcelableOriginalPoint: ParcelableGeoPoint2d
  ) : NavDirections {
    override val actionId: Int = R.id.action_pointDetails_to_editCoordinates

    /**
     * A new Bundle is built on each read; the runtime type checks choose putParcelable, then
     * putSerializable, and otherwise throw.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(ParcelableGeoPoint2d::class.java)) {
          result.putParcelable("parcelableOriginalPoint", this.parcelableOriginalPoint as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ParcelableGeoPoint2d::class.java)) {
          result.putSerializable("parcelableOriginalPoint", this.parcelableOriginalPoint as Serializable)
        } else {
          throw UnsupportedOperationException(ParcelableGeoPoint2d::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {

    fun actionPointDetailsToEditCoordinates(
        parcelableOriginalPoint: ParcelableGeoPoint2d
    ): NavDirections =
        ActionPointDetailsToEditCoordinates(parcelableOriginalPoint)
  }
}
