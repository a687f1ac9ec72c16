/*
 * Carries navigation from the course edit help screen to the course tutorial, along with the map
 * center, scale, three flags and the line's identity. createAction fills in defaults and returns
 * the data class. The navigation component then uses actionId to pick the graph action and reads
 * arguments for the destination.
 */
package ui.lineedit

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.garmin.android.apps.explore.R
import geomath.ParcelableGeoPoint2d

abstract class CourseEditHelpDirections private constructor() {

    data class ActionCourseEditHelpToCourseTutorial(
        val center: ParcelableGeoPoint2d?,
        val scale: Float,
        val isFromHelpPage: Boolean,
        val isNewLine: Boolean,
        val recalculateCourse: Boolean,
        val lineUuid: String?, // Support null values
        val lineName: String
    ) : NavDirections {
        override val actionId: Int = R.id.action_courseEditHelp_to_courseTutorial

        /**
         * A new Bundle is built on every read, so editing one returned Bundle never changes the
         * directions or any later Bundle.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The center is stored as Parcelable if the class implements Parcelable, otherwise
                // as Serializable; if it implements neither, no "center" key is written at all.
                if (Parcelable::class.java.isAssignableFrom(ParcelableGeoPoint2d::class.java)) {
                    result.putParcelable("center", center as Parcelable?)
                } else if (java.io.Serializable::class.java.isAssignableFrom(ParcelableGeoPoint2d::class.java)) {
                    result.putSerializable("center", center as java.io.Serializable?)
                }
                result.putFloat("scale", scale)
                result.putBoolean("isFromHelpPage", isFromHelpPage)
                result.putBoolean("isNewLine", isNewLine)
                result.putBoolean("recalculateCourse", recalculateCourse)
                result.putString("lineUuid", lineUuid)
                result.putString("lineName", lineName)
                return result
            }
    }

    companion object {
        /**
         * With no arguments the result means a new line, scale 1.0, no center, no recalculation,
         * no uuid and an empty name; createAction(isNewLine = false, lineUuid = "a") changes only
         * those two values.
         */
        fun createAction(
            center: ParcelableGeoPoint2d? = null,
            scale: Float = 1.0f,
            isFromHelpPage: Boolean = false,
            isNewLine: Boolean = true,
            recalculateCourse: Boolean = false,
            lineUuid: String? = null, // Support nullable lineUuid
            lineName: String = ""
        ): NavDirections {
            return ActionCourseEditHelpToCourseTutorial(
                center = center,
                scale = scale,
                isFromHelpPage = isFromHelpPage,
                isNewLine = isNewLine,
                recalculateCourse = recalculateCourse,
                lineUuid = lineUuid,
                lineName = lineName
            )
        }
    }
}
