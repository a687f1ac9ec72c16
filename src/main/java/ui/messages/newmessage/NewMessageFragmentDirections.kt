/*
 * Builds the navigation actions that leave the new-message screen. The companion's factory methods
 * fill in defaults and return private data classes. In each class, actionId picks the destination
 * and the arguments getter packs the fields into a Bundle under fixed string keys. The receiving
 * screen must read those same key names.
 */
package ui.messages.newmessage

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.garmin.android.apps.explore.R
import java.io.Serializable
import ui.messages.models.ContactItemModel

class NewMessageFragmentDirections private constructor() {
    companion object {
        fun newMessageToExploreContacts(
            pickAddress: Boolean = false,
            addToExploreContact: ContactItemModel? = null,
            fromThread: String? = null
        ): NavDirections = ActionNewMessageToExploreContacts(pickAddress, addToExploreContact, fromThread)

        fun newMessageToMessageThread(
            messageThread: String,
            deviceUnitId: Long,
            hideMessageEntry: Boolean = false
        ): NavDirections = ActionNewMessageToMessageThread(messageThread, deviceUnitId, hideMessageEntry)
    }

    /**
     * As a data class, two actions with equal field values compare equal.
     */
    private data class ActionNewMessageToExploreContacts(
        val pickAddress: Boolean,
        val addToExploreContact: ContactItemModel?,
        val fromThread: String?
    ) : NavDirections {
        override val actionId: Int = R.id.action_newMessage_to_exploreContacts

        override val arguments: Bundle
            get() {
                // A new Bundle is built on every read, so changing a returned Bundle never changes
                // the action.
                val result = Bundle()
                result.putBoolean("pickAddress", this.pickAddress)
                // Picks the Bundle call from ContactItemModel's runtime type. Parcelable is
                // checked first, so a type that is both goes in as Parcelable. If the type is
                // neither, the key is left out entirely, while a null value is still stored under
                // the key.
                if (Parcelable::class.java.isAssignableFrom(ContactItemModel::class.java)) {
                    result.putParcelable("addToExploreContact", this.addToExploreContact as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(ContactItemModel::class.java)) {
                    result.putSerializable("addToExploreContact", this.addToExploreContact as Serializable?)
                }
                result.putString("fromThread", this.fromThread)
                return result
            }
    }

    private data class ActionNewMessageToMessageThread(
        val messageThread: String,
        val deviceUnitId: Long,
        val hideMessageEntry: Boolean
    ) : NavDirections {
        override val actionId: Int = R.id.action_newMessage_to_messageThread

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("messageThread", this.messageThread)
                result.putLong("deviceUnitId", this.deviceUnitId)
                result.putBoolean("hideMessageEntry", this.hideMessageEntry)
                return result
            }
    }
}
