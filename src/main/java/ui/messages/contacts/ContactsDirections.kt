/*
 * Builds the navigation actions that lead from the contacts screen, for the Navigation component.
 * The companion factory returns NavDirections objects. Each object pairs an action id with an
 * arguments getter that packs its fields into a new Bundle under fixed string keys, and the
 * destination must read the same keys. The ContactItemModel argument is stored as Parcelable or
 * Serializable depending on which interface its class implements, and this is checked by
 * reflection each time the arguments are read. Both actions define value equality, so two
 * directions with the same arguments compare equal.
 */
package ui.messages.contacts

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.garmin.android.apps.explore.R
import java.io.Serializable
import ui.messages.models.ContactItemModel

/**
 * The private constructor prevents instances; actions are obtained only through the companion
 * factory.
 */
abstract class ContactsDirections private constructor() {
    /**
     * All three arguments may be null. A null value is still written under its key wherever the
     * Bundle put call is made.
     */
    private class ActionExploreContactsToContactDetails(
        @JvmField val contactUuid: String?,
        @JvmField val importedModel: ContactItemModel?,
        @JvmField val fromThread: String?
    ) : NavDirections {
        override val actionId: Int = R.id.action_exploreContacts_to_contactDetails

        override val arguments: Bundle
            get() {
                // A new Bundle is built on every read of arguments.
                val bundle = Bundle()
                bundle.putString("contactUuid", this.contactUuid)
                // Parcelable is checked first, so a class implementing both interfaces is stored
                // as Parcelable. If it implements neither, no importedModel entry is written.
                if (Parcelable::class.java.isAssignableFrom(ContactItemModel::class.java)) {
                    bundle.putParcelable("importedModel", this.importedModel as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(ContactItemModel::class.java)) {
                    bundle.putSerializable("importedModel", this.importedModel as Serializable?)
                }
                bundle.putString("fromThread", this.fromThread)
                return bundle
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other == null || javaClass != other.javaClass) {
                return false
            }

            val that = other as ActionExploreContactsToContactDetails
            // The null-ness of each field must match before values are compared with ==. For
            // example, null against "" is unequal.
            if ((this.contactUuid != null) != (that.contactUuid != null)) {
                return false
            }
            return if (this.contactUuid != null && !(this.contactUuid == that.contactUuid)) {
                false
            } else if ((this.importedModel != null) != (that.importedModel != null)) {
                false
            } else if (this.importedModel != null && !(this.importedModel == that.importedModel)) {
                false
            } else if ((this.fromThread != null) != (that.fromThread != null)) {
                false
            } else !(this.fromThread != null && !(this.fromThread == that.fromThread))
        }

        override fun hashCode(): Int {
            // Uses the usual 31-multiplier combination, with 0 for null fields, so it agrees with
            // equals.
            var result: Int = if ((this.contactUuid != null)) this.contactUuid.hashCode() else 0
            result = 31 * result + (if ((this.importedModel != null)) this.importedModel
                .hashCode() else 0)
            result = 31 * result + (if ((this.fromThread != null)) this.fromThread.hashCode() else 0)
            return result
        }

        override fun toString(): String {
            return ("ActionExploreContactsToContactDetails("
                    + "contactUuid="
                    + this.contactUuid
                    + ", importedModel="
                    + this.importedModel
                    + ", fromThread="
                    + this.fromThread
                    + ")")
        }
    }

    /**
     * The model is required here, unlike the details action where it is optional.
     */
    private class ActionExploreContactsToExploreContactImport(
        @JvmField val importedModel: ContactItemModel
    ) : NavDirections {
        override val actionId: Int = R.id.action_exploreContacts_to_exploreContactImport

        override val arguments: Bundle
            get() {
                val bundle = Bundle()
                // Here a ContactItemModel implementing neither interface throws
                // UnsupportedOperationException when the arguments are read, rather than omitting
                // the entry.
                if (Parcelable::class.java.isAssignableFrom(ContactItemModel::class.java)) {
                    bundle.putParcelable("importedModel", this.importedModel as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ContactItemModel::class.java)) {
                    bundle.putSerializable("importedModel", this.importedModel as Serializable)
                } else {
                    throw UnsupportedOperationException(ContactItemModel::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                return bundle
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other == null || javaClass != other.javaClass) {
                return false
            }

            val that = other as ActionExploreContactsToExploreContactImport
            return this.importedModel == that.importedModel
        }

        override fun hashCode(): Int = this.importedModel.hashCode()

        override fun toString(): String =
            ("ActionExploreContactsToExploreContactImport("
                + "importedModel="
                + this.importedModel
                + ")")
    }

    /**
     * Callers pass only the arguments they need. For example, toContactDetails(contactUuid = id)
     * yields arguments with a null importedModel and a null fromThread.
     */
    @Suppress("unused")
    companion object ContactsDirectionsFactory {
        /**
         * Navigates from the contacts list to the contact details.
         */
        fun toContactDetails(
            contactUuid: String? = null,
            importedModel: ContactItemModel? = null,
            fromThread: String? = null
        ): NavDirections {
            return ActionExploreContactsToContactDetails(
                contactUuid = contactUuid,
                importedModel = importedModel,
                fromThread = fromThread
            )
        }

        /**
         * Navigates from the contacts list to the contact import.
         */
        fun toExploreContactImport(importedModel: ContactItemModel): NavDirections {
            return ActionExploreContactsToExploreContactImport(importedModel = importedModel)
        }
    }
}
