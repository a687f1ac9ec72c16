/*
 * Builds the navigation action that leaves the course tutorial for line editing, packing its seven
 * values into a Bundle. The outer class has a private constructor and the action class is private,
 * so the companion factory is the only way to get one. The caller hands the returned NavDirections
 * to navigation, which reads actionId and arguments from it.
 */
package ui.lineedit.coursetutorial

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.garmin.android.apps.explore.R
import geomath.ParcelableGeoPoint2d
import java.io.Serializable

abstract class CourseTutorialFragmentDirections private constructor() {
    private data class ActionCourseTutorialToLineEdit(
        val initialCenter: ParcelableGeoPoint2d,
        val lineUuid: String,
        val initialScale: FloatArray?,
        val newLine: Boolean,
        val lineName: String,
        val isFromTutorial: Boolean,
        val recalculateCourse: Boolean
    ) : NavDirections {
        /**
         * Resource id of the action in the navigation graph, fixed for every instance.
         */
        override val actionId: Int = R.id.action_courseTutorial_to_lineEdit

        /**
         * A new Bundle is built on each read, so changes to it never reach this object.
         */
        override val arguments: Bundle
            get() {
                val bundle = Bundle()
                // The check is made on the class, not on the value, so the same branch runs on
                // every call; the throw is reached only if ParcelableGeoPoint2d is neither
                // Parcelable nor Serializable.
                if (Parcelable::class.java.isAssignableFrom(ParcelableGeoPoint2d::class.java)) {
                    bundle.putParcelable("initialCenter", this.initialCenter as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ParcelableGeoPoint2d::class.java)) {
                    bundle.putSerializable("initialCenter", this.initialCenter as Serializable)
                } else {
                    throw UnsupportedOperationException(ParcelableGeoPoint2d::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum.")
                }

                bundle.putString("lineUuid", lineUuid)
                // A null initialScale still stores the key, with a null value.
                bundle.putFloatArray("initialScale", initialScale)
                bundle.putBoolean("newLine", newLine)
                bundle.putString("lineName", lineName)
                bundle.putBoolean("isFromTutorial", isFromTutorial)
                bundle.putBoolean("recalculateCourse", recalculateCourse)
                return bundle
            }
    }
    companion object {
        fun actionCourseTutorialToLineEdit(
            initialCenter: ParcelableGeoPoint2d,
            lineUuid: String,
            initialScale: FloatArray?,
            newLine: Boolean,
            lineName: String,
            isFromTutorial: Boolean,
            recalculateCourse: Boolean
        ): NavDirections =
            ActionCourseTutorialToLineEdit(initialCenter, lineUuid, initialScale, newLine, lineName, isFromTutorial, recalculateCourse
            )
    }
}
