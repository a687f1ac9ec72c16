/*
 * Builds the directions that lead from the contact import screen to the contact details screen.
 * The companion factory wraps three optional values in a private NavDirections. Its arguments
 * Bundle is built anew on each read, under the keys contactUuid, importedModel and fromThread. Its
 * equals and hashCode compare all three values.
 */
package ui.messages.contacts

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.garmin.android.apps.explore.R
import java.io.Serializable
import ui.messages.models.ContactItemModel

class ContactImportFragmentDirections private constructor() {
    /**
     * Navigation action to the contact details, carrying its arguments.
     */
    private class ActionToContactDetails(
        private val contactUuid: String?,
        private val importedModel: ContactItemModel?,
        private val fromThread: String?
    ) : NavDirections {
        /**
         * The action is the same for every instance; the three values only fill the arguments
         * Bundle.
         */
        override val actionId: Int = R.id.action_exploreContactImport_to_contactDetails

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("contactUuid", this.contactUuid)
                // Parcelable is tried first, so a model type that implements both interfaces is
                // stored as a Parcelable. A type that implements neither gets no importedModel
                // entry at all.
                if (Parcelable::class.java.isAssignableFrom(ContactItemModel::class.java)) {
                    result.putParcelable("importedModel", this.importedModel as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(ContactItemModel::class.java)) {
                    result.putSerializable("importedModel", this.importedModel as Serializable?)
                }

                result.putString("fromThread", this.fromThread)
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            } else if (other !is ActionToContactDetails) {
                return false
            } else {
                val that = other
                // Each field is compared null-safely: two nulls match, a null and a non-null do
                // not. The first mismatch returns false.
                if (if (contactUuid != null)
                        contactUuid != that.contactUuid
                    else
                        that.contactUuid != null
                ) {
                    return false
                } else if (if (importedModel != null)
                        importedModel != that.importedModel
                    else
                        that.importedModel != null
                ) {
                    return false
                } else {
                    return if (fromThread != null)
                        fromThread == that.fromThread
                    else
                        that.fromThread == null
                }
            }
        }

        override fun hashCode(): Int {
            // Combines the three hashes with multiplier 31, a null counting as 0. For example,
            // hashes 1, null and 2 give (1*31+0)*31+2 = 963.
            val result = ((if (contactUuid != null)
                contactUuid.hashCode()
            else
                0) * 31 + (if (importedModel != null)
                importedModel.hashCode()
            else
                0)) * 31 + (if (fromThread != null)
                fromThread.hashCode()
            else
                0)
            return result
        }

        override fun toString(): String {
            return "ActionExploreContactImportToContactDetails(contactUuid=$contactUuid, importedModel=$importedModel, fromThread=$fromThread)"
        }
    }

    /**
     * Factory methods for the [NavDirections] of this screen.
     */
    companion object {
        /**
         * Every parameter defaults to null, so callers pass only what they have. For example,
         * actionToContactDetails(importedModel = m) leaves contactUuid and fromThread null.
         */
        fun actionToContactDetails(
            contactUuid: String? = null,
            importedModel: ContactItemModel? = null,
            fromThread: String? = null
        ): NavDirections {
            return ActionToContactDetails(contactUuid, importedModel, fromThread)
        }
    }
}
