/*
 * Describes the single navigation action out of the unsaved point details destination, toward
 * coordinate editing, carrying the original point. toEditCoordinates in the companion is the entry
 * point. The object it returns supplies the action id and a Bundle built on demand from the point.
 */
package ui.details.unsavedpoint

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.garmin.android.apps.explore.R
import geomath.ParcelableGeoPoint2d
import java.io.Serializable

/**
 * The private constructor prevents instantiation; only the nested action class and the companion
 * are used.
 */
abstract class UnsavedPointDetailsFragmentDirections private constructor() {
    class ActionUnsavedPointDetailsToEditCoordinates(
        val parcelableOriginalPoint: ParcelableGeoPoint2d
    ) :
        NavDirections {
        override val actionId: Int get() =
            R.id.action_unsavedPointDetails_to_editCoordinates

        /**
         * Every read builds a new Bundle, so each caller gets its own bundle holding the point
         * under the key parcelableOriginalPoint.
         */
        override val arguments: Bundle get() {
            val result: Bundle = Bundle()
            // Parcelable is checked first, then Serializable. A type that is neither throws here,
            // when arguments is read, not at construction.
            if (Parcelable::class.java.isAssignableFrom(ParcelableGeoPoint2d::class.java)) {
                result.putParcelable("parcelableOriginalPoint", parcelableOriginalPoint as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(ParcelableGeoPoint2d::class.java)) {
                result.putSerializable("parcelableOriginalPoint", parcelableOriginalPoint as Serializable)
            } else {
                throw UnsupportedOperationException(ParcelableGeoPoint2d::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionUnsavedPointDetailsToEditCoordinates) return false

            return parcelableOriginalPoint == other.parcelableOriginalPoint
        }

        override fun hashCode(): Int = parcelableOriginalPoint.hashCode()

        override fun toString(): String =
            "ActionUnsavedPointDetailsToEditCoordinates(parcelableOriginalPoint=$parcelableOriginalPoint)"
    }

    companion object {
        fun toEditCoordinates(parcelableOriginalPoint: ParcelableGeoPoint2d): NavDirections =
            ActionUnsavedPointDetailsToEditCoordinates(parcelableOriginalPoint)
    }
}
