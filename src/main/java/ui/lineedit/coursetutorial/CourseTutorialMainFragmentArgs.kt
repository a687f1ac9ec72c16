/*
 * Turns a Bundle into the course tutorial screen's arguments, using a default for each key that is
 * absent. Each key is checked with containsKey first: absent keys give center null, scale 1.0,
 * isFromHelpPage false, isNewLine true, recalculateCourse false, lineUuid null and an empty
 * lineName, while present keys are read as stored.
 */
package ui.lineedit.coursetutorial

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import geomath.ParcelableGeoPoint2d
import java.io.Serializable

data class CourseTutorialMainFragmentArgs(
    val center: ParcelableGeoPoint2d?,
    val scale: Float,
    val isFromHelpPage: Boolean,
    val isNewLine: Boolean,
    val recalculateCourse: Boolean,
    val lineUuid: String?,
    val lineName: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CourseTutorialMainFragmentArgs {
            // Set before any read so the bundle unparcels ParcelableGeoPoint2d with the app's
            // class loader.
            bundle.classLoader = CourseTutorialMainFragmentArgs::class.java.classLoader
            val __center : ParcelableGeoPoint2d?
            if (bundle.containsKey("center")) {
                if (Parcelable::class.java.isAssignableFrom(ParcelableGeoPoint2d::class.java) ||
                    Serializable::class.java.isAssignableFrom(ParcelableGeoPoint2d::class.java)) {
                    // A stored null gives a null center; a stored value of another type fails the
                    // cast with ClassCastException.
                    __center = bundle.get("center") as ParcelableGeoPoint2d?
                } else {
                    throw UnsupportedOperationException(ParcelableGeoPoint2d::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __center = null
            }
            val __scale : Float
            if (bundle.containsKey("scale")) {
                // Present key: the stored float is used as is, with no range check.
                __scale = bundle.getFloat("scale")
            } else {
                __scale = 1.0f
            }
            val __isFromHelpPage : Boolean
            if (bundle.containsKey("isFromHelpPage")) {
                __isFromHelpPage = bundle.getBoolean("isFromHelpPage")
            } else {
                __isFromHelpPage = false
            }
            val __isNewLine : Boolean
            if (bundle.containsKey("isNewLine")) {
                __isNewLine = bundle.getBoolean("isNewLine")
            } else {
                // An absent key counts as a new line, unlike the other flags, which default to
                // false.
                __isNewLine = true
            }
            val __recalculateCourse : Boolean
            if (bundle.containsKey("recalculateCourse")) {
                __recalculateCourse = bundle.getBoolean("recalculateCourse")
            } else {
                __recalculateCourse = false
            }
            val __lineUuid : String?
            if (bundle.containsKey("lineUuid")) {
                // A key stored with a null value yields null, the same as an absent key.
                __lineUuid = bundle.getString("lineUuid")
            } else {
                __lineUuid = null
            }
            val __lineName : String
            if (bundle.containsKey("lineName")) {
                // Unlike lineUuid, a key that is present but null is rejected instead of falling
                // back to the empty default.
                __lineName = bundle.getString("lineName") ?: throw IllegalArgumentException("Argument \"lineName\" is marked as non-null but was passed a null value.")
            } else {
                __lineName = ""
            }
            return CourseTutorialMainFragmentArgs(__center, __scale, __isFromHelpPage,
                __isNewLine, __recalculateCourse, __lineUuid, __lineName)
        }
    }
}
