/*
 * Builds the navigation requests that lead away from the map screen. Each private nested class
 * pairs one action resource id with the arguments its destination takes, and the companion object
 * Factory is the only way to create them, returning each one typed only as NavDirections. A
 * NavController navigating with one of these objects reads actionId and then arguments, and each
 * arguments getter packs the constructor values into a new Bundle under fixed string keys.
 * Object-typed arguments go through a runtime check that stores them as Parcelable or Serializable
 * depending on what their declared class implements. The first four classes get equals, hashCode
 * and toString from being data classes, while the rest write the same field-by-field logic by
 * hand.
 */
package ui.map

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.garmin.android.apps.explore.R
import com.garmin.explore.assets.Activity
import geomath.ParcelableGeoPoint2d
import geomath.ParcelableGeoRect
import java.io.Serializable
import java.util.Arrays
import ui.collection.collectionitems.GpxImportResultType
import ui.details.position.PositionDetailsInputParameters
import ui.map.mapsettings.MapSettingsPageState
import ui.messages.details.MessageDetailsModel

/**
 * The private constructor on an abstract class means no instance of it can ever exist, so only the
 * companion's functions are reachable. The nested classes stay private, and callers depend on
 * nothing but the NavDirections interface.
 */
abstract class MapFragmentDirections private constructor() {
    /**
     * Being a data class, its equality, hash and text use only uuid, lineType and newLine.
     * actionId is declared in the body and is left out of them, which makes no difference because
     * it is the same constant for every instance.
     */
    private data class ActionMapToLineDetails(
        val uuid: String,
        val lineType: String?,
        val newLine: Boolean
    ) : NavDirections {
        override val actionId: Int = R.id.action_map_to_lineDetails
        /**
         * This is a getter, not a stored value: each read builds a fresh Bundle, so changes made
         * to one returned Bundle do not reach the next read. A null lineType is written as a null
         * entry under its key rather than being skipped.
         */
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
     * Follows the same pattern as the line action, with two arguments. uuid must be non-null,
     * while isNew falls back to false when the factory call omits it.
     */
    private data class ActionMapToWaypointDetails(val uuid: String, val isNew: Boolean) : NavDirections {
        override val actionId: Int = R.id.action_map_to_waypointDetails
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("uuid", this.uuid)
                result.putBoolean("isNew", this.isNew)
                return result
            }
    }

    /**
     * Both arguments may be null. With the factory defaults, the Bundle holds a null uriQuery and,
     * if the parameter type qualifies, a null entry for inputParameters.
     */
    private data class ActionMapToPositionDetails(
        val uriQuery: String?,
        val inputParameters: PositionDetailsInputParameters?
    ) : NavDirections {
        override val actionId: Int = R.id.action_map_to_positionDetails
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("uriQuery", this.uriQuery)
                // The check is made on the declared class, not on the value, so every call takes
                // the same branch and a null inputParameters is handled too. Parcelable is tried
                // first, so a type implementing both interfaces goes through putParcelable. If the
                // class implements neither, no inputParameters key is written at all.
                if (Parcelable::class.java.isAssignableFrom(PositionDetailsInputParameters::class.java)) {
                    result.putParcelable("inputParameters", this.inputParameters as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(PositionDetailsInputParameters::class.java)) {
                    result.putSerializable(
                        "inputParameters",
                        this.inputParameters as Serializable?
                    )
                }

                return result
            }
    }

    /**
     * Carries three object-typed arguments, each packed through its own Parcelable-or-Serializable
     * check. mbr and state may be null, but activityType may not.
     */
    private data class ActionMapToMapSettings(
        val mbr: ParcelableGeoRect?,
        val activityType: Activity,
        val state: MapSettingsPageState?
    ) : NavDirections {
        override val actionId: Int = R.id.action_map_to_mapSettings
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The nullable cast keeps a null mbr, so a Bundle built from the factory defaults
                // still holds an mbr key, with a null value.
                if (Parcelable::class.java.isAssignableFrom(ParcelableGeoRect::class.java)) {
                    result.putParcelable("mbr", this.mbr as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(ParcelableGeoRect::class.java)) {
                    result.putSerializable("mbr", this.mbr as Serializable?)
                }

                // activityType is non-null, so it is cast without a question mark. Because of the
                // factory default Activity.GENERIC, a caller that omits it still gets this key,
                // provided Activity implements one of the two interfaces.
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
     * A plain class rather than a data class, with equals, hashCode and toString written out so
     * that the array argument is handled explicitly in each of them.
     */
    private class ActionMapToWhatsNew(val unseenItems: Array<String>) : NavDirections {
        override val actionId: Int = R.id.action_map_to_whats_new
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putStringArray("unseenItems", this.unseenItems)
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            } else if (other !is ActionMapToWhatsNew) {
                return false
            } else {
                // Arrays are compared by reference, as in a generated data class
                if (this.unseenItems != other.unseenItems) {
                    return false
                }

                return true
            }
        }

        /**
         * contentHashCode combines the element hashes in order, so the result depends on the items
         * and not on which array object holds them. An empty array hashes to 1.
         */
        override fun hashCode(): Int {
            return this.unseenItems.contentHashCode()
        }

        /**
         * Arrays.toString prints the items, for example [a, b]. Interpolating the array directly
         * would print only its type and identity hash.
         */
        override fun toString(): String {
            val items = this.unseenItems
            val itemsText = Arrays.toString(items)
            return "ActionMapToWhatsNew(unseenItems=$itemsText)"
        }
    }

    /**
     * trackingIndex, unitId and assetId travel as primitives. The factory lets assetId default to
     * 0L and showShare to false.
     */
    private class ActionMapToAssetDetails(
        val trackingIndex: Int,
        val unitId: Long,
        val assetId: Long,
        val showShare: Boolean
    ) : NavDirections {
        override val actionId: Int = R.id.action_map_to_asset_details
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putInt("trackingIndex", this.trackingIndex)
                result.putLong("unitId", this.unitId)
                result.putLong("assetId", this.assetId)
                result.putBoolean("showShare", this.showShare)
                return result
            }

        /**
         * Compares the four fields in constructor order and stops at the first difference. The
         * last comparison's result is returned directly.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            } else if (other !is ActionMapToAssetDetails) {
                return false
            } else {
                if (this.trackingIndex != other.trackingIndex) {
                    return false
                } else if (this.unitId != other.unitId) {
                    return false
                } else if (this.assetId != other.assetId) {
                    return false
                } else {
                    return this.showShare == other.showShare
                }
            }
        }

        /**
         * Starts from trackingIndex and folds in each later field as 31 times the running value
         * plus that field's hash. For trackingIndex 2, unitId 5, assetId 0 and showShare false the
         * steps are 2, then 31*2+5 = 67, then 31*67+0 = 2077, then 31*2077+1237 = 65624, because
         * false hashes to 1237 and true to 1231. Int arithmetic wraps silently on overflow.
         */
        override fun hashCode(): Int {
            var result = this.trackingIndex
            result = 31 * result + this.unitId.hashCode()
            result = 31 * result + this.assetId.hashCode()
            result = 31 * result + this.showShare.hashCode()
            return result
        }

        override fun toString(): String {
            return "ActionMapToAssetDetails(trackingIndex=${this.trackingIndex}, unitId=${this.unitId}, assetId=${this.assetId}, showShare=${this.showShare})"
        }
    }

    /**
     * Carries seven arguments: four nullable strings, two flags and an import result type that is
     * never null. Every factory parameter has a default, so a bare call yields null strings, false
     * flags and GpxImportResultType.None.
     */
    private class ActionMapToCollectionFragment(
        val uuid: String?,
        val category: String?,
        val mode: String?,
        val addToCollection: String?,
        val showUnorganizedItems: Boolean,
        val showDuplicateItems: Boolean,
        val gpxImportResultType: GpxImportResultType
    ) : NavDirections {
        override val actionId: Int = R.id.action_map_to_collection_fragment
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("uuid", this.uuid)
                result.putString("category", this.category)
                result.putString("mode", this.mode)
                result.putString("addToCollection", this.addToCollection)
                result.putBoolean("showUnorganizedItems", this.showUnorganizedItems)
                result.putBoolean("showDuplicateItems", this.showDuplicateItems)
                // gpxImportResultType is non-null, so it is cast to a non-null Parcelable or
                // Serializable. As in the other checks, a class implementing neither leaves the
                // key out.
                if (Parcelable::class.java.isAssignableFrom(GpxImportResultType::class.java)) {
                    result.putParcelable("gpxImportResultType", this.gpxImportResultType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(GpxImportResultType::class.java)) {
                    result.putSerializable(
                        "gpxImportResultType",
                        this.gpxImportResultType as Serializable
                    )
                }

                return result
            }

        /**
         * Checks the strings first and the import type last. Two instances are equal only when all
         * seven fields match, nulls matching nulls.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            } else if (other !is ActionMapToCollectionFragment) {
                return false
            } else {
                if (this.uuid != other.uuid) {
                    return false
                } else if (this.category != other.category) {
                    return false
                } else if (this.mode != other.mode) {
                    return false
                } else if (this.addToCollection != other.addToCollection) {
                    return false
                } else if (this.showUnorganizedItems != other.showUnorganizedItems) {
                    return false
                } else if (this.showDuplicateItems != other.showDuplicateItems) {
                    return false
                } else {
                    return this.gpxImportResultType == other.gpxImportResultType
                }
            }
        }

        /**
         * A null string contributes 0. For example, a null uuid followed by a null category gives
         * 31*0+0 = 0 before the flags are folded in.
         */
        override fun hashCode(): Int {
            var result = this.uuid?.hashCode() ?: 0
            result = 31 * result + (this.category?.hashCode() ?: 0)
            result = 31 * result + (this.mode?.hashCode() ?: 0)
            result = 31 * result + (this.addToCollection?.hashCode() ?: 0)
            result = 31 * result + this.showUnorganizedItems.hashCode()
            result = 31 * result + this.showDuplicateItems.hashCode()
            result = 31 * result + this.gpxImportResultType.hashCode()
            return result
        }

        override fun toString(): String {
            return "ActionMapToCollectionFragment(uuid=${this.uuid}, category=${this.category}, mode=${this.mode}, addToCollection=${this.addToCollection}, showUnorganizedItems=${this.showUnorganizedItems}, showDuplicateItems=${this.showDuplicateItems}, gpxImportResultType=${this.gpxImportResultType})"
        }
    }

    /**
     * Unlike the other actions, its Bundle keys start with a capital letter, DeviceUnitId and
     * ActiveLineType, and so differ from the property names. toString prints the same capitalized
     * names.
     */
    private class ActionMapToCurrentActivityDetails(val deviceUnitId: Long, val activeLineType: String) : NavDirections {
        override val actionId: Int = R.id.action_map_to_currentActivityDetails
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The exact spelling matters, because the value is stored only under DeviceUnitId
                // and a lookup with deviceUnitId would find nothing.
                result.putLong("DeviceUnitId", this.deviceUnitId)
                result.putString("ActiveLineType", this.activeLineType)
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            } else if (other !is ActionMapToCurrentActivityDetails) {
                return false
            } else {
                if (this.deviceUnitId != other.deviceUnitId) {
                    return false
                } else {
                    return this.activeLineType == other.activeLineType
                }
            }
        }

        override fun hashCode(): Int {
            // A Long hashes to its upper and lower 32 bits xored into an Int, so 5L hashes to 5
            // and the result then becomes 31*5 plus the string's hash.
            var result = this.deviceUnitId.hashCode()
            result = 31 * result + this.activeLineType.hashCode()
            return result
        }

        override fun toString(): String {
            return "ActionMapToCurrentActivityDetails(DeviceUnitId=${this.deviceUnitId}, ActiveLineType=${this.activeLineType})"
        }
    }

    /**
     * Holds the map position and line context for this destination. center and lineUuid may be
     * null, while lineName is a non-null string with a factory default.
     */
    private class ActionMapToCourseTutorialMap(
        val center: ParcelableGeoPoint2d?,
        val scale: Float,
        val isFromHelpPage: Boolean,
        val isNewLine: Boolean,
        val recalculateCourse: Boolean,
        val lineUuid: String?,
        val lineName: String,
    ) : NavDirections {
        override val actionId: Int = R.id.action_map_to_courseTutorialMap
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // center may be null, and the nullable cast keeps the null, so the key is written
                // with a null value whenever the class implements one of the two interfaces.
                if (Parcelable::class.java.isAssignableFrom(ParcelableGeoPoint2d::class.java)) {
                    result.putParcelable("center", this.center as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(ParcelableGeoPoint2d::class.java)) {
                    result.putSerializable("center", this.center as Serializable?)
                }

                // scale is stored as a primitive float. The factory default is 1.0.
                result.putFloat("scale", this.scale)
                result.putBoolean("isFromHelpPage", this.isFromHelpPage)
                result.putBoolean("isNewLine", this.isNewLine)
                result.putBoolean("recalculateCourse", this.recalculateCourse)
                result.putString("lineUuid", this.lineUuid)
                result.putString("lineName", this.lineName)
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            } else if (other !is ActionMapToCourseTutorialMap) {
                return false
            } else {
                if (this.center != other.center) {
                    return false
                } else if (this.scale.compareTo(other.scale) != 0) {
                    return false
                } else if (this.isFromHelpPage != other.isFromHelpPage) {
                    return false
                } else if (this.isNewLine != other.isNewLine) {
                    return false
                } else if (this.recalculateCourse != other.recalculateCourse) {
                    return false
                } else if (this.lineUuid != other.lineUuid) {
                    return false
                } else {
                    return this.lineName == other.lineName
                }
            }
        }

        override fun hashCode(): Int {
            var result = this.center?.hashCode() ?: 0
            result = 31 * result + this.scale.hashCode()
            result = 31 * result + this.isFromHelpPage.hashCode()
            result = 31 * result + this.isNewLine.hashCode()
            result = 31 * result + this.recalculateCourse.hashCode()
            result = 31 * result + (this.lineUuid?.hashCode() ?: 0)
            result = 31 * result + this.lineName.hashCode()
            return result
        }

        override fun toString(): String {
            return "ActionMapToCourseTutorialMap(center=${this.center}, scale=${this.scale}, isFromHelpPage=${this.isFromHelpPage}, "
                .plus("isNewLine=${this.isNewLine}, recalculateCourse=${this.recalculateCourse}, lineUuid=${this.lineUuid}, lineName=${this.lineName})")
        }
    }

    /**
     * Unlike the tutorial action, the center and the line uuid are required here, and the scale is
     * passed as a nullable FloatArray rather than a single Float.
     */
    private class ActionMapToLineEdit(
        val initialCenter: ParcelableGeoPoint2d,
        val lineUuid: String,
        val initialScale: FloatArray?,
        val newLine: Boolean,
        val lineName: String,
        val isFromTutorial: Boolean,
        val recalculateCourse: Boolean,
    ) : NavDirections {
        override val actionId: Int = R.id.action_map_to_lineEdit
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Because initialCenter is required, this check throws when ParcelableGeoPoint2d
                // implements neither interface, instead of leaving the key out. The exception
                // surfaces when arguments is read, not when the object is constructed.
                if (Parcelable::class.java.isAssignableFrom(ParcelableGeoPoint2d::class.java)) {
                    result.putParcelable("initialCenter", this.initialCenter as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ParcelableGeoPoint2d::class.java)) {
                    result.putSerializable("initialCenter", this.initialCenter as Serializable)
                } else {
                    throw UnsupportedOperationException(ParcelableGeoPoint2d::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }

                result.putString("lineUuid", this.lineUuid)
                // putFloatArray accepts null, so a null initialScale still writes the key, with a
                // null value.
                result.putFloatArray("initialScale", this.initialScale)
                result.putBoolean("newLine", this.newLine)
                result.putString("lineName", this.lineName)
                result.putBoolean("isFromTutorial", this.isFromTutorial)
                result.putBoolean("recalculateCourse", this.recalculateCourse)
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            } else if (other !is ActionMapToLineEdit) {
                return false
            } else {
                if (this.initialCenter != other.initialCenter) {
                    return false
                } else if (this.lineUuid != other.lineUuid) {
                    return false
                } else if (this.initialScale != other.initialScale) {
                    return false
                } else if (this.newLine != other.newLine) {
                    return false
                } else if (this.lineName != other.lineName) {
                    return false
                } else if (this.isFromTutorial != other.isFromTutorial) {
                    return false
                } else {
                    return this.recalculateCourse == other.recalculateCourse
                }
            }
        }

        override fun hashCode(): Int {
            var result = this.initialCenter.hashCode()
            result = 31 * result + this.lineUuid.hashCode()
            // initialScale contributes its content hash, or 0 when it is null. An empty array
            // contributes 1.
            result = 31 * result + (this.initialScale?.contentHashCode() ?: 0)
            result = 31 * result + this.newLine.hashCode()
            result = 31 * result + this.lineName.hashCode()
            result = 31 * result + this.isFromTutorial.hashCode()
            result = 31 * result + this.recalculateCourse.hashCode()
            return result
        }

        override fun toString(): String {
            val center = this.initialCenter
            val uuid = this.lineUuid
            val scale = this.initialScale
            // Arrays.toString returns null for a null initialScale and otherwise lists the items,
            // for example [1.0, 2.0].
            val scaleText = Arrays.toString(scale)
            return "ActionMapToLineEdit(initialCenter=$center, lineUuid=$uuid, initialScale=$scaleText, "
                .plus("newLine=${this.newLine}, lineName=${this.lineName}, ")
                .plus("isFromTutorial=${this.isFromTutorial}, recalculateCourse=${this.recalculateCourse})")
        }
    }

    /**
     * Every argument has a factory default: isDeletable defaults to true and the other two flags
     * to false. model and uuid may both be null.
     */
    private class ActionMapToMessageDetails(
        val model: MessageDetailsModel?,
        val uuid: String?,
        val isEmergencyMessage: Boolean,
        val isDeletable: Boolean,
        val resumeAfterForward: Boolean
    ) : NavDirections {
        override val actionId: Int = R.id.action_map_to_messageDetails
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Same declared-class check as the other optional objects. A null model is kept,
                // and the key is omitted only when MessageDetailsModel implements neither
                // interface.
                if (Parcelable::class.java.isAssignableFrom(MessageDetailsModel::class.java)) {
                    result.putParcelable("model", this.model as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(MessageDetailsModel::class.java)) {
                    result.putSerializable("model", this.model as Serializable?)
                }

                result.putString("uuid", this.uuid)
                result.putBoolean("isEmergencyMessage", this.isEmergencyMessage)
                result.putBoolean("isDeletable", this.isDeletable)
                result.putBoolean("resumeAfterForward", this.resumeAfterForward)
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            } else if (other !is ActionMapToMessageDetails) {
                return false
            } else {
                if (this.model != other.model) {
                    return false
                } else if (this.uuid != other.uuid) {
                    return false
                } else if (this.isEmergencyMessage != other.isEmergencyMessage) {
                    return false
                } else if (this.isDeletable != other.isDeletable) {
                    return false
                } else {
                    return this.resumeAfterForward == other.resumeAfterForward
                }
            }
        }

        override fun hashCode(): Int {
            // A null model and a null uuid each contribute 0, so the three flags alone decide the
            // hash in that case.
            var result = this.model?.hashCode() ?: 0
            result = 31 * result + (this.uuid?.hashCode() ?: 0)
            result = 31 * result + this.isEmergencyMessage.hashCode()
            result = 31 * result + this.isDeletable.hashCode()
            result = 31 * result + this.resumeAfterForward.hashCode()
            return result
        }

        override fun toString(): String {
            return "ActionMapToMessageDetails(model=${this.model}, uuid=${this.uuid}, isEmergencyMessage=${this.isEmergencyMessage}, isDeletable=${this.isDeletable}, resumeAfterForward=${this.resumeAfterForward})"
        }
    }

    /**
     * Takes a single required uuid. Its equality and hash reduce to those of the string.
     */
    private class ActionMapToActivityDetails(val uuid: String) : NavDirections {
        override val actionId: Int = R.id.action_map_to_activityDetails
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("uuid", this.uuid)
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            } else if (other !is ActionMapToActivityDetails) {
                return false
            } else {
                return this.uuid == other.uuid
            }
        }

        override fun hashCode(): Int {
            return this.uuid.hashCode()
        }

        override fun toString(): String {
            return "ActionMapToActivityDetails(uuid=${this.uuid})"
        }
    }

    /**
     * mbr is required here, unlike in the settings action. Reading arguments therefore throws
     * UnsupportedOperationException if ParcelableGeoRect implements neither interface.
     */
    private class ActionMapToFeatureDetails(
        val mbr: ParcelableGeoRect,
        val title: String
    ) : NavDirections {
        override val actionId: Int = R.id.action_map_to_feature_details
        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(ParcelableGeoRect::class.java)) {
                    result.putParcelable("mbr", this.mbr as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ParcelableGeoRect::class.java)) {
                    result.putSerializable("mbr", this.mbr as Serializable)
                } else {
                    throw UnsupportedOperationException(ParcelableGeoRect::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }

                result.putString("title", this.title)
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            } else if (other !is ActionMapToFeatureDetails) {
                return false
            } else {
                // Compares the rectangle first using its own equals, then the title.
                if (this.mbr != other.mbr) {
                    return false
                } else {
                    return this.title == other.title
                }
            }
        }

        override fun hashCode(): Int {
            var result = this.mbr.hashCode()
            result = 31 * result + this.title.hashCode()
            return result
        }

        override fun toString(): String {
            return "ActionMapToFeatureDetails(mbr=${this.mbr}, title=${this.title})"
        }
    }

    /**
     * The named companion is the only public entry point. Each function forwards its parameters
     * unchanged to the matching private class and returns it as NavDirections, and the defaults
     * declared here are the values that end up in the Bundle for any omitted argument.
     */
    companion object Factory {
        /**
         * Only uuid is required. lineType defaults to null and newLine to false.
         */
        fun actionMapToLineDetails(
            uuid: String,
            lineType: String? = null,
            newLine: Boolean = false
        ): NavDirections {
            return ActionMapToLineDetails(uuid, lineType, newLine)
        }

        fun actionMapToWaypointDetails(uuid: String, isNew: Boolean = false): NavDirections {
            return ActionMapToWaypointDetails(uuid, isNew)
        }

        fun actionMapToPositionDetails(
            uriQuery: String? = null,
            inputParameters: PositionDetailsInputParameters? = null
        ): NavDirections {
            return ActionMapToPositionDetails(uriQuery, inputParameters)
        }

        /**
         * activityType defaults to Activity.GENERIC, so the Bundle always receives a non-null
         * value for that key.
         */
        fun actionMapToMapSettings(
            mbr: ParcelableGeoRect? = null,
            activityType: Activity = Activity.GENERIC,
            state: MapSettingsPageState? = null
        ): NavDirections {
            return ActionMapToMapSettings(mbr, activityType, state)
        }

        /**
         * Has no default, so the caller must supply the array, which may be empty.
         */
        fun actionMapToWhatsNew(unseenItems: Array<String>): NavDirections {
            return ActionMapToWhatsNew(unseenItems)
        }

        /**
         * trackingIndex and unitId are required. assetId falls back to 0L and showShare to false.
         */
        fun actionMapToAssetDetails(
            trackingIndex: Int,
            unitId: Long,
            assetId: Long = 0L,
            showShare: Boolean = false
        ): NavDirections {
            return ActionMapToAssetDetails(trackingIndex, unitId, assetId, showShare)
        }

        /**
         * Every parameter is optional, so a call with no arguments is valid and yields the
         * defaults listed here.
         */
        fun actionMapToCollectionFragment(
            uuid: String? = null,
            category: String? = null,
            mode: String? = null,
            addToCollection: String? = null,
            showUnorganizedItems: Boolean = false,
            showDuplicateItems: Boolean = false,
            gpxImportResultType: GpxImportResultType = GpxImportResultType.None
        ): NavDirections {
            return ActionMapToCollectionFragment(
                uuid,
                category,
                mode,
                addToCollection,
                showUnorganizedItems,
                showDuplicateItems,
                gpxImportResultType
            )
        }

        /**
         * Both arguments are required, and activeLineType must be a non-null String.
         */
        fun actionMapToCurrentActivityDetails(
            deviceUnitId: Long,
            activeLineType: String
        ): NavDirections {
            return ActionMapToCurrentActivityDetails(
                deviceUnitId,
                activeLineType
            )
        }

        /**
         * Every parameter is optional. isNewLine defaults to true here, while newLine defaults to
         * false in actionMapToLineEdit and actionMapToLineDetails.
         */
        fun actionMapToCourseTutorialMap(
            center: ParcelableGeoPoint2d? = null,
            scale: Float = 1.0F,
            isFromHelpPage: Boolean = false,
            isNewLine: Boolean = true,
            recalculateCourse: Boolean = false,
            lineUuid: String? = null,
            lineName: String = ""
        ): NavDirections {
            return ActionMapToCourseTutorialMap(
                center,
                scale,
                isFromHelpPage,
                isNewLine,
                recalculateCourse,
                lineUuid,
                lineName
            )
        }

        /**
         * initialScale has no default even though it is nullable, so callers must pass it
         * explicitly, null included.
         */
        fun actionMapToLineEdit(
            initialCenter: ParcelableGeoPoint2d,
            lineUuid: String,
            initialScale: FloatArray?,
            newLine: Boolean = false,
            lineName: String = "",
            isFromTutorial: Boolean = false,
            recalculateCourse: Boolean = false
        ): NavDirections {
            return ActionMapToLineEdit(
                initialCenter,
                lineUuid,
                initialScale,
                newLine,
                lineName,
                isFromTutorial,
                recalculateCourse
            )
        }

        /**
         * isDeletable is the only flag here that defaults to true.
         */
        fun actionMapToMessageDetails(
            model: MessageDetailsModel? = null,
            uuid: String? = null,
            isEmergencyMessage: Boolean = false,
            isDeletable: Boolean = true,
            resumeAfterForward: Boolean = false
        ): NavDirections {
            return ActionMapToMessageDetails(
                model,
                uuid,
                isEmergencyMessage,
                isDeletable,
                resumeAfterForward
            )
        }

        /**
         * Requires a non-null uuid, which is forwarded as is.
         */
        fun actionMapToActivityDetails(uuid: String): NavDirections {
            return ActionMapToActivityDetails(uuid)
        }

        /**
         * Both arguments are required, and the Parcelable-or-Serializable check on mbr runs only
         * later, when arguments is read.
         */
        fun actionMapToFeatureDetails(mbr: ParcelableGeoRect, title: String): NavDirections {
            return ActionMapToFeatureDetails(mbr, title)
        }
    }
}
