/*
 * Builds the navigation actions that leave the thread-contacts screen. Two data classes implement
 * NavDirections. Each pairs a fixed action id with a Bundle built from its own fields. The
 * companion's factory functions create these actions with null or false defaults, so callers pass
 * only what they need. The route to message recipients is handed to a global action keyed by the
 * thread uuid. The Bundle keys must match the argument names the destination screens read.
 */
package ui.messages.thread

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.garmin.android.apps.explore.NavGraphDevicesDirections
import com.garmin.android.apps.explore.R
import java.io.Serializable
import ui.messages.models.ContactItemModel

/**
 * The private constructor stops anyone from creating or subclassing this class outside it, so it
 * only groups the nested actions and the companion factories.
 */
abstract class ThreadContactsDirections private constructor() {
    data class ActionThreadContactsToContactDetails(
        val contactUuid: String?,
        val importedModel: ContactItemModel?,
        val fromThread: String?
    ) : NavDirections {
        override val actionId: Int = R.id.action_threadContacts_to_contactDetails

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                // A new Bundle is built on each read of arguments, so callers never share or
                // change a previous result.
                val result = Bundle()
                // A null contactUuid is still stored under its key as a null value, so the key is
                // always present.
                result.putString("contactUuid", this.contactUuid)
                // The model goes in as Parcelable or Serializable, whichever it implements
                if (Parcelable::class.java.isAssignableFrom(ContactItemModel::class.java)) {
                    result.putParcelable("importedModel", this.importedModel as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(ContactItemModel::class.java)) {
                    result.putSerializable("importedModel", this.importedModel as Serializable?)
                }
                result.putString("fromThread", this.fromThread)
                return result
            }
    }

    data class ActionThreadContactsToExploreContacts(
        val pickAddress: Boolean,
        val addToExploreContact: ContactItemModel?,
        val fromThread: String?
    ) : NavDirections {
        override val actionId: Int = R.id.action_threadContacts_to_exploreContacts

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The flag is always written, so it defaults to false when toExploreContacts is
                // called without it.
                result.putBoolean("pickAddress", this.pickAddress)
                // The model goes in as Parcelable or Serializable, whichever it implements
                if (Parcelable::class.java.isAssignableFrom(ContactItemModel::class.java)) {
                    result.putParcelable("addToExploreContact", this.addToExploreContact as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(ContactItemModel::class.java)) {
                    result.putSerializable("addToExploreContact", this.addToExploreContact as Serializable?)
                }
                result.putString("fromThread", this.fromThread)
                return result
            }
    }

    companion object {
        fun toMessageRecipients(threadUuid: String): NavDirections {
            // This uses the global action, not an action owned by this screen, so this screen adds
            // no argument handling of its own.
            return NavGraphDevicesDirections.actionGlobalMessageRecipients(threadUuid)
        }

        fun toContactDetails(
            contactUuid: String? = null,
            importedModel: ContactItemModel? = null,
            fromThread: String? = null
        ): NavDirections {
            // All three arguments default to null, so toContactDetails() with no arguments gives a
            // Bundle with null values under each key.
            return ActionThreadContactsToContactDetails(contactUuid, importedModel, fromThread)
        }

        fun toExploreContacts(
            pickAddress: Boolean = false,
            addToExploreContact: ContactItemModel? = null,
            fromThread: String? = null
        ): NavDirections {
            return ActionThreadContactsToExploreContacts(pickAddress, addToExploreContact, fromThread)
        }
    }
}
