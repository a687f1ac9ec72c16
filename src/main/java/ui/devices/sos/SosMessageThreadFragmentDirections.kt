/*
 * Describes the two navigation actions out of the SOS message-thread screen: one to message
 * details and one back into another thread. Each is a NavDirections that pairs a resource action
 * id with an argument Bundle built from its fields on every read. The companion factories fill in
 * defaults and return them as NavDirections for a NavController to follow.
 */
package ui.devices.sos

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.garmin.android.apps.explore.R
import java.io.Serializable
import ui.messages.details.MessageDetailsModel

class SosMessageThreadFragmentDirections private constructor() {
    data class ActionSosMessageThreadToMessageDetails(
        val uuid: String?,
        val model: MessageDetailsModel?,
        val isEmergencyMessage: Boolean,
        val isDeletable: Boolean,
        val resumeAfterForward: Boolean
    ) : NavDirections {
        override val actionId: Int
            get() = R.id.action_sosMessageThread_to_messageDetails

        /**
         * The type checks choose how the model is stored: putParcelable if MessageDetailsModel is
         * Parcelable, otherwise putSerializable if it is Serializable, and otherwise "model" is
         * left out of the Bundle. The suppression silences the cast warning for whichever branch
         * cannot apply.
         */
        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // A null uuid is still written, as an explicit null under "uuid".
                result.putString("uuid", uuid)
                if (Parcelable::class.java.isAssignableFrom(MessageDetailsModel::class.java)) {
                    result.putParcelable("model", model as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(MessageDetailsModel::class.java)) {
                    result.putSerializable("model", model as Serializable?)
                }
                result.putBoolean("isEmergencyMessage", isEmergencyMessage)
                result.putBoolean("isDeletable", isDeletable)
                result.putBoolean("resumeAfterForward", resumeAfterForward)
                return result
            }
    }

    data class ActionSosMessageThreadToSosMessageThread(
        val deviceUnitId: Long,
        val isHistory: Boolean
    ) : NavDirections {
        override val actionId: Int
            get() = R.id.action_sosMessageThread_to_sosMessageThread

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // These keys must match what SosMessageThreadFragmentArgs.fromBundle reads when
                // the target screen opens.
                result.putLong("deviceUnitId", this.deviceUnitId)
                result.putBoolean("isHistory", this.isHistory)
                return result
            }
    }

    companion object {
        fun actionSosMessageThreadToMessageDetails(
            uuid: String? = null,
            model: MessageDetailsModel? = null,
            isEmergencyMessage: Boolean = false,
            isDeletable: Boolean = true,
            resumeAfterForward: Boolean = false
        ): NavDirections = ActionSosMessageThreadToMessageDetails(
            uuid,
            model,
            isEmergencyMessage,
            isDeletable,
            resumeAfterForward
        )

        fun actionSosMessageThreadToSosMessageThread(
            deviceUnitId: Long,
            isHistory: Boolean
        ): NavDirections =
            ActionSosMessageThreadToSosMessageThread(deviceUnitId, isHistory)
    }
}
