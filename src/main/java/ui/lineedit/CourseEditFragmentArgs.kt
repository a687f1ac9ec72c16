/*
 * Rebuilds the course-edit screen's navigation arguments from a Bundle through fromBundle,
 * checking keys in a fixed order and throwing IllegalArgumentException at the first failure. The
 * initialCenter, lineUuid and initialScale keys must exist, and the first two must also be
 * non-null, while initialScale may hold null. The three booleans fall back to false and lineName
 * falls back to an empty string when their keys are absent.
 */
package ui.lineedit

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import geomath.ParcelableGeoPoint2d
import java.io.Serializable

data class CourseEditFragmentArgs(
  val initialCenter: ParcelableGeoPoint2d,
  val lineUuid: String,
  val initialScale: FloatArray?,
  val newLine: Boolean,
  val lineName: String,
  val isFromTutorial: Boolean,
  val recalculateCourse: Boolean
) : NavArgs {
  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): CourseEditFragmentArgs {
      // Sets the class loader before initialCenter is read so the Bundle can unparcel the app's
      // own ParcelableGeoPoint2d type.
      bundle.setClassLoader(CourseEditFragmentArgs::class.java.classLoader)
      if (!bundle.containsKey("initialCenter")) {
        throw IllegalArgumentException("Required argument \"initialCenter\" is missing and does not have an android:defaultValue")
      } else {
        val initialCenter : ParcelableGeoPoint2d?
        if (Parcelable::class.java.isAssignableFrom(ParcelableGeoPoint2d::class.java) || Serializable::class.java.isAssignableFrom(ParcelableGeoPoint2d::class.java)) {
          initialCenter = bundle.get("initialCenter") as ParcelableGeoPoint2d?
        } else {
          throw UnsupportedOperationException("${ParcelableGeoPoint2d::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
        }
        if (initialCenter == null) {
          throw IllegalArgumentException("Argument \"initialCenter\" is marked as non-null but was passed a null value.")
        } else if (!bundle.containsKey("lineUuid")) {
          throw IllegalArgumentException("Required argument \"lineUuid\" is missing and does not have an android:defaultValue")
        } else {
          // A key that is present but holds null fails here, separately from the missing-key case
          // above.
          val lineUuid = bundle.getString("lineUuid") ?: throw IllegalArgumentException("Argument \"lineUuid\" is marked as non-null but was passed a null value.")
          if (!bundle.containsKey("initialScale")) {
            throw IllegalArgumentException("Required argument \"initialScale\" is missing and does not have an android:defaultValue")
          } else {
            // Unlike the other required arguments, a null value is accepted here.
            val initialScale = bundle.getFloatArray("initialScale")
            val newLine : Boolean
            // Optional flag: an absent key gives false, the same pattern used for isFromTutorial
            // and recalculateCourse.
            if (bundle.containsKey("newLine")) {
              newLine = bundle.getBoolean("newLine")
            } else {
              newLine = false
            }
            val lineName : String
            if (bundle.containsKey("lineName")) {
              // A lineName key that is present but holds null throws instead of falling back to
              // the default.
              val lineNameString = bundle.getString("lineName") ?: throw IllegalArgumentException("Argument \"lineName\" is marked as non-null but was passed a null value.")
              lineName  = lineNameString
            } else {
              lineName  = ""
            }
            val isFromTutorial : Boolean
            if (bundle.containsKey("isFromTutorial")) {
              isFromTutorial  = bundle.getBoolean("isFromTutorial")
            } else {
              isFromTutorial  = false
            }

            val recalculateCourse : Boolean
            if (bundle.containsKey("recalculateCourse")) {
              recalculateCourse  = bundle.getBoolean("recalculateCourse")
            } else {
              recalculateCourse  = false
            }

            return CourseEditFragmentArgs(initialCenter, lineUuid, initialScale, newLine, lineName, isFromTutorial, recalculateCourse)
          }
        }
      }
    }
  }
}
