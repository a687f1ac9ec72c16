/*
 * Rebuilds the contact import screen's navigation arguments from a Bundle. It requires a non-null
 * model under the key "importedModel" and throws rather than return an object when that value is
 * missing, null or of a type a Bundle cannot carry.
 */
package ui.messages.contacts

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import ui.messages.models.ContactItemModel

data class ContactImportFragmentArgs(
    val importedModel: ContactItemModel
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ContactImportFragmentArgs {
            // The class loader is set before any read so that the stored ContactItemModel can be
            // unpacked with this class's loader.
            bundle.classLoader = ContactImportFragmentArgs::class.java.classLoader
            val importedModel: ContactItemModel
            val value: ContactItemModel?
            if (!bundle.containsKey("importedModel")) {
                throw IllegalArgumentException("Required argument \"importedModel\" is missing and " +
                        "does not have an android:defaultValue")
            } else {
                // A model can travel in a Bundle only as a Parcelable or a Serializable, so any
                // other type fails here, before the bundle is read.
                if (!Parcelable::class.java.isAssignableFrom(ContactItemModel::class.java)
                    && !Serializable::class.java.isAssignableFrom(ContactItemModel::class.java)
                ) {
                    throw UnsupportedOperationException(ContactItemModel::class.java.getName() +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A stored null passes the containsKey check above, so it is rejected separately
                // below.
                value = bundle.get("importedModel") as ContactItemModel?
                if (value == null) {
                    throw IllegalArgumentException("Argument \"importedModel\" is marked as " +
                            "non-null but was passed a null value.")
                } else {
                    importedModel = value
                    return ContactImportFragmentArgs(importedModel)
                }
            }
        }
    }
}
