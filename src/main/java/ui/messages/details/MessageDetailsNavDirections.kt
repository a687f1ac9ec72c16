/*
 * Builds the navigation actions that leave the message-details screen, each pairing a destination
 * action id with a Bundle of its arguments. The companion's toMapSettings and toNewMessage are the
 * entry points. They fill in defaults and wrap the values in the two data classes. Each data
 * class's arguments getter builds a new Bundle on every read.
 */
package ui.messages.details

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.garmin.android.apps.explore.R
import com.garmin.explore.assets.Activity
import geomath.ParcelableGeoRect
import java.io.Serializable
import ui.map.mapsettings.MapSettingsPageState

abstract class MessageDetailsNavDirections {
    data class ActionMessageDetailsToMapSettings(val mbr: ParcelableGeoRect?, val activityType: Activity, val state: MapSettingsPageState?) : NavDirections {
        override val actionId = R.id.action_messageDetails_to_mapSettings
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Each argument is stored as Parcelable if its class implements that interface,
                // otherwise as Serializable. A class that implements neither is left out, so its
                // key is absent from the Bundle.
                if (Parcelable::class.java.isAssignableFrom(ParcelableGeoRect::class.java)) {
                    result.putParcelable("mbr", mbr as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(ParcelableGeoRect::class.java)) {
                    result.putSerializable("mbr", mbr as Serializable?)
                }
                if (Parcelable::class.java.isAssignableFrom(Activity::class.java)) {
                    // activityType is non-null, so it is cast without the nullable form used for
                    // mbr and state.
                    result.putParcelable("activityType", activityType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Activity::class.java)) {
                    result.putSerializable("activityType", activityType as Serializable)
                }
                if (Parcelable::class.java.isAssignableFrom(MapSettingsPageState::class.java)) {
                    result.putParcelable("state", state as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(MapSettingsPageState::class.java)) {
                    result.putSerializable("state", state as Serializable?)
                }
                return result
            }
    }

    data class ActionMessageDetailsToNewMessage(val messageContent: String?, val navigateBackWhenDone: Boolean, val isForMapShare: Boolean) : NavDirections {
        override val actionId = R.id.action_messageDetails_to_newMessage
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("messageContent", messageContent)
                result.putBoolean("navigateBackWhenDone", navigateBackWhenDone)
                result.putBoolean("isForMapShare", isForMapShare)
                return result
            }
    }

    companion object Directions {
        /**
         * With no arguments, this opens map settings with no bounds rectangle, Activity.GENERIC
         * and no saved page state.
         */
        fun toMapSettings(mbr: ParcelableGeoRect? = null, activityType: Activity = Activity.GENERIC, state: MapSettingsPageState? = null) : NavDirections = ActionMessageDetailsToMapSettings(mbr, activityType, state)

        /**
         * With no arguments, the new-message destination gets null content and both flags false.
         */
        fun toNewMessage(messageContent: String? = null, navigateBackWhenDone: Boolean = false, isForMapShare: Boolean = false) : NavDirections = ActionMessageDetailsToNewMessage(messageContent, navigateBackWhenDone, isForMapShare)
    }
}
