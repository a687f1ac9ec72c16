/*
 * Builds the navigation action from the SOS screen to its message thread, carrying the device unit
 * id and a history flag as bundle arguments; two actions compare equal when both of those values
 * match.
 */
package ui.devices.sos

import android.os.Bundle
import androidx.navigation.NavDirections
import com.garmin.android.apps.explore.R

/**
 * A class describing the directions and their arguments:
 *
 * - to: the SOS message thread
 */
abstract class SosFragmentDirections private constructor() {

    class ActionSosToSosMessageThread(
            val deviceUnitId: Long,
            val isHistory: Boolean
    ) : NavDirections {
        /**
         * A new Bundle is built on each read, and its keys must match the argument names that the
         * destination reads.
         */
        override val arguments: Bundle
            get() = Bundle().apply {
                    putLong("deviceUnitId", deviceUnitId)
                    putBoolean("isHistory", isHistory)
                }
        override val actionId: Int = R.id.action_sos_to_sosMessageThread

        override fun equals(other: Any?): Boolean = when {
            this === other -> true
            other !is ActionSosToSosMessageThread -> false
            deviceUnitId != other.deviceUnitId -> false
            isHistory != other.isHistory -> false
            else -> true
        }

        /**
         * Combines the two fields as 31 times the id hash plus the flag hash, which stays
         * consistent with equals.
         */
        override fun hashCode(): Int =
                deviceUnitId.hashCode() * 31 + isHistory.hashCode()

        override fun toString(): String =
                "ActionSosToSosMessageThread(deviceUnitId=$deviceUnitId, isHistory=$isHistory)"
    }

    companion object {

        /**
         * isHistory defaults to false, so callers may pass only the unit id.
         */
        fun actionSosToSosMessageThread(
                deviceUnitId: Long,
                isHistory: Boolean =
                        false
        ): NavDirections = ActionSosToSosMessageThread(deviceUnitId, isHistory)
    }
}
