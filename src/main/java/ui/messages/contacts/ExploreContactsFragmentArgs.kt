/*
 * Carries the contacts screen's navigation arguments and converts them to and from a Bundle.
 * toBundle writes three keys, and fromBundle reads those same keys, falling back to false or null
 * when a key is missing. ContactItemModel is stored as Parcelable or Serializable according to
 * which interface its class implements. Value equality lets two argument sets with the same fields
 * compare equal.
 */
package ui.messages.contacts

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import ui.messages.models.ContactItemModel

/**
 * These defaults match the values fromBundle uses for missing keys.
 */
class ExploreContactsFragmentArgs(
    pickAddress: Boolean = false,
    addToExploreContact: ContactItemModel? = null,
    fromThread: String? = null
) : NavArgs {
    val pickAddress: Boolean
    val addToExploreContact: ContactItemModel?
    val fromThread: String?

    init {
        this.pickAddress = pickAddress
        this.addToExploreContact = addToExploreContact
        this.fromThread = fromThread
    }

    fun toBundle(): Bundle {
        val bundle = Bundle()
        bundle.putBoolean("pickAddress", this.pickAddress)
        // Parcelable is preferred. If neither interface applies, the key is not written, and
        // fromBundle then yields null for it.
        if (Parcelable::class.java.isAssignableFrom(ContactItemModel::class.java)) {
            bundle.putParcelable("addToExploreContact", this.addToExploreContact as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ContactItemModel::class.java)) {
            bundle.putSerializable("addToExploreContact", this.addToExploreContact as Serializable?)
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
        // Each nullable field is equal when both are null or when both are non-null and equal by
        // ==.
        val that = other as ExploreContactsFragmentArgs?
        return this.pickAddress == that!!.pickAddress && (if ((this.addToExploreContact != null)
        ) this.addToExploreContact == that.addToExploreContact
        else that.addToExploreContact == null
                ) && if (this.fromThread != null) this.fromThread == that.fromThread else that.fromThread == null
    }

    override fun hashCode(): Int {
        var result: Int = this.pickAddress.hashCode()
        return (result * 31 + (if (this.addToExploreContact != null) this.addToExploreContact
            .hashCode() else 0)) * 31 + (if ((this.fromThread != null)) this.fromThread
            .hashCode() else 0)
    }

    override fun toString(): String {
        return ("ExploreContactsFragmentArgs("
                + "pickAddress=" + this.pickAddress
                + ", addToExploreContact=" + this.addToExploreContact
                + ", fromThread=" + this.fromThread
                + ")")
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ExploreContactsFragmentArgs {
            // The Bundle uses this class loader to instantiate the stored ContactItemModel when it
            // reads it back.
            bundle.classLoader = ExploreContactsFragmentArgs::class.java.classLoader
            val __pickAddress: Boolean = if (bundle.containsKey("pickAddress")) {
                val pickAddress: Boolean
                pickAddress = bundle.getBoolean("pickAddress")
                pickAddress
            } else {
                false
            }
            val __addToExploreContact: ContactItemModel?
            if (bundle.containsKey("addToExploreContact")) {
                // Only a present key reaches this check. A class implementing neither interface
                // then throws UnsupportedOperationException.
                __addToExploreContact = if (Parcelable::class.java.isAssignableFrom(
                        ContactItemModel::class.java
                    ) || Serializable::class.java.isAssignableFrom(ContactItemModel::class.java)
                ) {
                    // A key that is present but holds null yields a null model.
                    bundle.get("addToExploreContact") as ContactItemModel?
                } else {
                    throw UnsupportedOperationException(ContactItemModel::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __addToExploreContact = null
            }
            val __fromThread: String?
            if (bundle.containsKey("fromThread")) {
                // A key that is present but holds null leaves fromThread null, the same as a
                // missing key.
                __fromThread = bundle.getString("fromThread")
            } else {
                __fromThread = null
            }
            return ExploreContactsFragmentArgs(__pickAddress, __addToExploreContact, __fromThread)
        }
    }
}
