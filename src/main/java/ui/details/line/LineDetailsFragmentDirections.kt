/*
 * Builds the NavDirections for each navigation action that leaves the line details screen: points
 * list, line edit, course tutorial, map settings and converted line details. Callers use the
 * companion factory methods, which fill in defaults and wrap the values in private immutable data
 * classes. Each class pairs a fixed action id from R.id with an arguments getter that packs its
 * fields into a fresh Bundle. The key names must match what the destination reads back, as
 * LineDetailsFragmentArgs.fromBundle does for uuid, lineType and newLine. Most classes write out
 * equality and hashing field by field.
 */
package ui.details.line

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.garmin.explore.assets.Activity
import geomath.ParcelableGeoPoint2d
import geomath.ParcelableGeoRect
import java.io.Serializable
import ui.map.mapsettings.MapSettingsPageState

/**
 * The private constructor and the abstract modifier mean no instance can be made, so the companion
 * factories are the only entry point.
 */
abstract class LineDetailsFragmentDirections private constructor() {
    /**
     * Carries only the line uuid and relies on the data class's generated equals and hashCode.
     */
    private data class ActionLineDetailsToPointsList(
        val uuid: String
    ) : NavDirections {
        override val actionId: Int = com.garmin.android.apps.explore.R.id.action_lineDetails_to_pointsList
        /**
         * A new Bundle is built on every read, so changing one returned bundle does not affect
         * later ones.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("uuid", this.uuid)
                return result
            }
    }
    /**
     * Only the first three fields lack defaults here. The factory below repeats the same defaults.
     */
    private data class ActionLineDetailsToLineEdit(
        val initialCenter: ParcelableGeoPoint2d,
        val lineUuid: String,
        val initialScale: FloatArray?,
        val newLine: Boolean = false,
        val lineName: String = "",
        val isFromTutorial: Boolean = false,
        val recalculateCourse: Boolean = false
    ) : NavDirections {
        override val actionId: Int = com.garmin.android.apps.explore.R.id.action_lineDetails_to_lineEdit
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is ActionLineDetailsToLineEdit) {
                return false
            }
            if (initialCenter != other.initialCenter) {
                return false
            }
            if (lineUuid != other.lineUuid) {
                return false
            }
            if (initialScale != other.initialScale) {
                return false
            }
            if (newLine != other.newLine) {
                return false
            }
            if (lineName != other.lineName) {
                return false
            }
            if (isFromTutorial != other.isFromTutorial) {
                return false
            }
            if (recalculateCourse != other.recalculateCourse) {
                return false
            }
            return true
        }
        override fun hashCode(): Int {
            var result = initialCenter.hashCode()
            result = 31 * result + lineUuid.hashCode()
            // contentHashCode hashes the float elements rather than the array identity, and a null
            // array adds 0.
            result = 31 * result + (initialScale?.contentHashCode() ?: 0)
            result = 31 * result + newLine.hashCode()
            result = 31 * result + lineName.hashCode()
            result = 31 * result + isFromTutorial.hashCode()
            result = 31 * result + recalculateCourse.hashCode()
            return result
        }
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The checks test the declared class, not the value, so every call takes the same
                // branch. Parcelable is tried before Serializable.
                if (Parcelable::class.java.isAssignableFrom(ParcelableGeoPoint2d::class.java)) {
                    result.putParcelable("initialCenter", this.initialCenter as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ParcelableGeoPoint2d::class.java)) {
                    result.putSerializable("initialCenter", this.initialCenter as Serializable)
                } else {
                    // Reached only when the point type implements neither interface. The getter
                    // then throws instead of writing the bundle.
                    throw UnsupportedOperationException(ParcelableGeoPoint2d::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                result.putString("lineUuid", this.lineUuid)
                // putFloatArray accepts null, so a null initialScale is stored as a null entry
                // under its key rather than omitted.
                result.putFloatArray("initialScale", this.initialScale)
                result.putBoolean("newLine", this.newLine)
                result.putString("lineName", this.lineName)
                result.putBoolean("isFromTutorial", this.isFromTutorial)
                result.putBoolean("recalculateCourse", this.recalculateCourse)
                return result
            }
    }
    /**
     * Every field is required in this class. The defaults live in
     * actionLineDetailsToCourseTutorial.
     */
    private data class ActionLineDetailsToCourseTutorial(
        val center: ParcelableGeoPoint2d?,
        val scale: Float,
        val isFromHelpPage: Boolean,
        val isNewLine: Boolean,
        val recalculateCourse: Boolean,
        val lineUuid: String?,
        val lineName: String
    ) : NavDirections {
        override val actionId: Int = com.garmin.android.apps.explore.R.id.action_lineDetails_to_courseTutorial
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is ActionLineDetailsToCourseTutorial) {
                return false
            }
            if (center != other.center) {
                return false
            }
            // compareTo on Float treats NaN as equal to NaN and 0.0f as different from -0.0f,
            // which agrees with Float.hashCode in hashCode below.
            if (scale.compareTo(other.scale) != 0) {
                return false
            }
            if (isFromHelpPage != other.isFromHelpPage) {
                return false
            }
            if (isNewLine != other.isNewLine) {
                return false
            }
            if (recalculateCourse != other.recalculateCourse) {
                return false
            }
            if (lineUuid != other.lineUuid) {
                return false
            }
            if (lineName != other.lineName) {
                return false
            }
            return true
        }
        override fun hashCode(): Int {
            var result = center?.hashCode() ?: 0
            result = 31 * result + scale.hashCode()
            result = 31 * result + isFromHelpPage.hashCode()
            result = 31 * result + isNewLine.hashCode()
            result = 31 * result + recalculateCourse.hashCode()
            result = 31 * result + (lineUuid?.hashCode() ?: 0)
            result = 31 * result + lineName.hashCode()
            return result
        }
        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(ParcelableGeoPoint2d::class.java)) {
                    // The cast is to a nullable type, so a null center is written as a null entry.
                    // If the point type implemented neither interface, no center key would be
                    // written at all.
                    result.putParcelable("center", this.center as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(ParcelableGeoPoint2d::class.java)) {
                    result.putSerializable("center", this.center as Serializable?)
                }
                result.putFloat("scale", this.scale)
                result.putBoolean("isFromHelpPage", this.isFromHelpPage)
                result.putBoolean("isNewLine", this.isNewLine)
                result.putBoolean("recalculateCourse", this.recalculateCourse)
                result.putString("lineUuid", this.lineUuid)
                result.putString("lineName", this.lineName)
                return result
            }
    }
    /**
     * All three fields have defaults, so a bare call navigates with no rectangle, Activity.GENERIC
     * and no page state.
     */
    private data class ActionLineDetailsToMapSettings(
        val mbr: ParcelableGeoRect? = null,
        val activityType: Activity = Activity.GENERIC,
        val state: MapSettingsPageState? = null
    ) : NavDirections {
        override val actionId: Int = com.garmin.android.apps.explore.R.id.action_lineDetails_to_mapSettings
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is ActionLineDetailsToMapSettings) {
                return false
            }
            if (mbr != other.mbr) {
                return false
            }
            if (activityType != other.activityType) {
                return false
            }
            if (state != other.state) {
                return false
            }
            return true
        }
        override fun hashCode(): Int {
            var result = mbr?.hashCode() ?: 0
            result = 31 * result + activityType.hashCode()
            result = 31 * result + (state?.hashCode() ?: 0)
            return result
        }
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The same type dispatch is applied to each of the three fields. A type
                // implementing neither interface leaves its key out of the bundle.
                if (Parcelable::class.java.isAssignableFrom(ParcelableGeoRect::class.java)) {
                    result.putParcelable("mbr", this.mbr as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(ParcelableGeoRect::class.java)) {
                    result.putSerializable("mbr", this.mbr as Serializable?)
                }
                if (Parcelable::class.java.isAssignableFrom(Activity::class.java)) {
                    result.putParcelable("activityType", this.activityType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Activity::class.java)) {
                    result.putSerializable("activityType", this.activityType as Serializable)
                }
                if (Parcelable::class.java.isAssignableFrom(MapSettingsPageState::class.java)) {
                    result.putParcelable("state", this.state as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(MapSettingsPageState::class.java)) {
                    result.putSerializable("state", this.state as Serializable?)
                }
                return result
            }
    }
    /**
     * Uses the same three keys as LineDetailsFragmentArgs, so fromBundle can read this bundle
     * back. lineType is always written, even when null, and fromBundle returns null in that case
     * too.
     */
    private data class ActionLineDetailsToConvertedLineDetails(
        val uuid: String,
        val lineType: String?,
        val newLine: Boolean
    ) : NavDirections {
        override val actionId: Int = com.garmin.android.apps.explore.R.id.action_lineDetails_to_converted_lineDetails
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is ActionLineDetailsToConvertedLineDetails) {
                return false
            }
            if (uuid != other.uuid) {
                return false
            }
            if (lineType != other.lineType) {
                return false
            }
            if (newLine != other.newLine) {
                return false
            }
            return true
        }
        override fun hashCode(): Int {
            var result = uuid.hashCode()
            result = 31 * result + (lineType?.hashCode() ?: 0)
            result = 31 * result + newLine.hashCode()
            return result
        }
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("uuid", this.uuid)
                result.putString("lineType", this.lineType)
                result.putBoolean("newLine", this.newLine)
                return result
            }
    }
    /**
     * Each factory is JvmStatic so Java callers can reach it as a static method. Each returns the
     * NavDirections interface, so the concrete classes stay private.
     */
    companion object {
        @kotlin.jvm.JvmStatic
        fun actionLineDetailsToPointsList(uuid: String): NavDirections =
                ActionLineDetailsToPointsList(uuid)
        /**
         * Only initialCenter, lineUuid and initialScale are required. For example, passing just
         * those three yields newLine, isFromTutorial and recalculateCourse as false and lineName
         * as empty.
         */
        @kotlin.jvm.JvmStatic
        fun actionLineDetailsToLineEdit(
            initialCenter: ParcelableGeoPoint2d,
            lineUuid: String,
            initialScale: FloatArray?,
            newLine: Boolean = false,
            lineName: String = "",
            isFromTutorial: Boolean = false,
            recalculateCourse: Boolean = false
        ): NavDirections = ActionLineDetailsToLineEdit(
                initialCenter,
                lineUuid,
                initialScale, newLine, lineName, isFromTutorial, recalculateCourse)
        /**
         * These defaults are not in the data class. isNewLine defaults to true and scale to 1.0f,
         * so a call with no arguments gives a null center, scale 1, isNewLine true and every other
         * flag false.
         */
        @kotlin.jvm.JvmStatic
        fun actionLineDetailsToCourseTutorial(
            center: ParcelableGeoPoint2d? = null,
            scale: Float = 1.0f,
            isFromHelpPage: Boolean = false,
            isNewLine: Boolean = true,
            recalculateCourse: Boolean = false,
            lineUuid: String? = null,
            lineName: String = ""
        ): NavDirections = ActionLineDetailsToCourseTutorial(
                center,
                scale, isFromHelpPage, isNewLine, recalculateCourse, lineUuid, lineName)
        @kotlin.jvm.JvmStatic
        fun actionLineDetailsToMapSettings(
            mbr: ParcelableGeoRect? = null,
            activityType: Activity = Activity.GENERIC,
            state: MapSettingsPageState? = null
        ): NavDirections = ActionLineDetailsToMapSettings(mbr, activityType, state)
        /**
         * No defaults: callers must pass uuid, lineType and newLine explicitly.
         */
        @kotlin.jvm.JvmStatic
        fun actionLineDetailsToConvertedLineDetails(
            uuid: String,
            lineType: String?,
            newLine: Boolean
        ): NavDirections = ActionLineDetailsToConvertedLineDetails(uuid, lineType, newLine)
    }
}
