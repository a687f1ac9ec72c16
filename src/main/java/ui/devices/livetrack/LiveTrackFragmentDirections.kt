/*
 * Describes the navigation action from the live-track screen to the new-message screen. Its three
 * optional arguments go into a Bundle under fixed keys. The outer class cannot be instantiated, so
 * the companion factory is the entry point.
 */
package ui.devices.livetrack

import android.os.Bundle
import androidx.navigation.NavDirections
import com.garmin.android.apps.explore.R

abstract class LiveTrackFragmentDirections private constructor() {
    data class ActionLiveTrackToNewMessage(
        val messageContent: String? = null,
        val navigateBackWhenDone: Boolean = false,
        val isForMapShare: Boolean = false
    ) : NavDirections {

        override val actionId: Int
            get() = R.id.action_liveTrack_to_newMessage

        /**
         * A fresh Bundle is built on each read. These key strings must match the names the
         * destination reads.
         */
        override val arguments: Bundle
            get() {
                return Bundle().apply {
                    putString("messageContent", messageContent)
                    putBoolean("navigateBackWhenDone", navigateBackWhenDone)
                    putBoolean("isForMapShare", isForMapShare)
                }
            }
    }

    companion object {

        /**
         * With no arguments this gives a null message and false for both flags.
         */
        fun actionLiveTrackToNewMessage(
            messageContent: String? = null,
            navigateBackWhenDone: Boolean = false,
            isForMapShare: Boolean = false
        ): NavDirections =
            ActionLiveTrackToNewMessage(messageContent, navigateBackWhenDone, isForMapShare)
    }
}
