/*
 * Navigation directions out of the message threads list: each companion factory returns a
 * NavDirections whose action id and argument Bundle a NavController uses to navigate. The presets
 * action carries no arguments, while both thread actions pass a device unit id.
 */
package ui.messages.threadslist

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.garmin.android.apps.explore.R

/**
 * Cannot be instantiated; callers go through the companion factories.
 */
class MessageThreadsListDirections private constructor() {
    companion object {
        fun actionMessagesToMessageThread(messageThread: String, deviceUnitId: Long, hideMessageEntry: Boolean): NavDirections = ActionMessagesToMessageThread(messageThread, deviceUnitId, hideMessageEntry)

        fun actionMessagesToPresets(): NavDirections = ActionOnlyNavDirections(R.id.action_messages_to_presets)

        fun actionMessagesToSosMessageThread(deviceUnitId: Long, isHistory: Boolean): NavDirections = ActionMessagesToSosMessageThread(deviceUnitId, isHistory)
    }

    data class ActionMessagesToMessageThread(
        val messageThread: String,
        val deviceUnitId: Long,
        val hideMessageEntry: Boolean,
    ) : NavDirections {
        override val actionId: Int
            get() = R.id.action_messages_to_messageThread

        /**
         * A new Bundle is built on every read; the keys must match the argument names the
         * destination reads, or those arguments arrive missing.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("messageThread", this.messageThread)
                result.putLong("deviceUnitId", this.deviceUnitId)
                result.putBoolean("hideMessageEntry", this.hideMessageEntry)
                return result
            }
    }

    data class ActionMessagesToSosMessageThread(
        val deviceUnitId: Long,
        val isHistory: Boolean,
    ) : NavDirections {
        override val actionId: Int
            get() = R.id.action_messages_to_sosMessageThread

        /**
         * Uses the same deviceUnitId key as the regular thread action, plus isHistory.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putLong("deviceUnitId", this.deviceUnitId)
                result.putBoolean("isHistory", this.isHistory)
                return result
            }
    }
}
