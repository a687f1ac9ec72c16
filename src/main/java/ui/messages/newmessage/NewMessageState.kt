/*
 * Parcelable snapshot of the new-message screen: the search text, the chosen address chips, the
 * entry chip, the contact lists and an optional contacts Intent.
 */
package ui.messages.newmessage

import android.content.Intent
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ui.messages.models.AddressModel
import ui.messages.models.ContactItemModel

@Parcelize
data class NewMessageState(
    val addressSearchText: String,
    val addressChipItems: List<AddressChipItem>,
    val entryChipItem: EntryChipItem,
    val availableContacts: List<ContactItemModel>,
    val socialContacts: List<AddressModel>,
    val contactsIntent: Intent? = null
) : Parcelable {
    /**
     * Matches addresses ignoring case, so "ABC" matches a chip holding "abc". Returns false when
     * there are no chips.
     */
    fun containsAddress(addressModel: AddressModel): Boolean {
        return addressChipItems.any {
            addressModel.address.equals(it.addressModel.address, ignoreCase = true)
        }
    }
}
