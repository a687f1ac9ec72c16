/*
 * Carries the contact details screen state through a Parcel with hand-written serialization.
 * writeToParcel and CREATOR must keep the same order. First come a 0 or 1 flag and the optional
 * existing contact, then the edited contact, then the view type's enum name.
 */
package ui.messages.contacts

import android.os.Parcel
import android.os.Parcelable
import ui.messages.models.ContactItemModel

data class ContactDetailsState(
    val existingContact: ContactItemModel?,
    val editedContact: EditedContact,
    val viewType: ContactDetailsViewType
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A 0 flag marks a missing contact, so the reader knows whether contact data follows.
        if (existingContact == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            existingContact.writeToParcel(parcel, flags)
        }
        editedContact.writeToParcel(parcel, flags)
        // Written by name, so renaming or removing an enum constant stops older parcels from being
        // read, because valueOf throws on an unknown name.
        parcel.writeString(viewType.name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ContactDetailsState> {
            override fun createFromParcel(parcel: Parcel): ContactDetailsState {
                val existingContact = if (parcel.readInt() == 0) null else ContactItemModel.CREATOR.createFromParcel(parcel)
                return ContactDetailsState(
                    existingContact = existingContact,
                    editedContact = EditedContact.CREATOR.createFromParcel(parcel),
                    viewType = ContactDetailsViewType.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<ContactDetailsState?> = arrayOfNulls(size)
        }
    }
}
