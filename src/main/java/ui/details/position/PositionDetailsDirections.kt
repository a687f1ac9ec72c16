/*
 * Describes the two navigation actions that leave the position-details screen, one to map settings
 * and one to waypoint details. Callers use the companion functions, which return private data
 * classes implementing NavDirections. Each class pairs a fixed action id with a getter that packs
 * its fields into a new Bundle under fixed keys, and the receiving screen must read those same
 * keys.
 */
package ui.details.position

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import com.garmin.android.apps.explore.R
import com.garmin.explore.assets.Activity

import geomath.ParcelableGeoRect

import java.io.Serializable

import ui.map.mapsettings.MapSettingsPageState

sealed class PositionDetailsDirections {
    companion object {
        /**
         * All three arguments are optional, so a bare call opens map settings with no bounds, the
         * generic activity and no saved state.
         */
        fun toMapSettings(
            mbr: ParcelableGeoRect? = null,
            activityType: Activity = Activity.GENERIC,
            state: MapSettingsPageState? = null
        ): NavDirections = ActionPositionDetailsToMapSettings(mbr, activityType, state)

        /**
         * uuid names the waypoint to open, and isNew tells the target whether it was just created.
         */
        fun toWaypointDetails(
            uuid: String,
            isNew: Boolean
        ): NavDirections = ActionPositionDetailsToWaypointDetails(uuid, isNew)
    }

    private data class ActionPositionDetailsToMapSettings(
        val mbr: ParcelableGeoRect? = null,
        val activityType: Activity = Activity.GENERIC,
        val state: MapSettingsPageState? = null
    ) : NavDirections {
        override val actionId: Int = R.id.action_positionDetails_to_mapSettings

        /**
         * The casts below are unchecked, so the warning is suppressed for the whole getter.
         */
        @Suppress("UNCHECKED_CAST")
        override val arguments: Bundle
            get() {
                // A new Bundle is built on every read of arguments, so changes made to a returned
                // Bundle never reach this object.
                val result = Bundle()
                // The type is tested for Parcelable before Serializable, so a type implementing
                // both is stored as Parcelable, and one implementing neither leaves the key
                // absent. A null mbr is still written under the key as a null value.
                if (Parcelable::class.java.isAssignableFrom(ParcelableGeoRect::class.java)) {
                    result.putParcelable("mbr", this.mbr as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(ParcelableGeoRect::class.java)) {
                    result.putSerializable("mbr", this.mbr as Serializable?)
                }
                // activityType is non-null, so it is cast to a non-null type, unlike mbr and
                // state.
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

    private data class ActionPositionDetailsToWaypointDetails(
        val uuid: String,
        val isNew: Boolean
    ) : NavDirections {
        override val actionId: Int = R.id.action_positionDetails_to_waypointDetails

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Both fields are plain types, so they are written directly with no type test.
                result.putString("uuid", this.uuid)
                result.putBoolean("isNew", this.isNew)
                return result
            }
    }
}
