/*
 * A closed set of inputs for the contacts screen's event handling; the data-carrying events hold
 * the contact to load or the chosen address string.
 */
package ui.messages.contacts

import ui.messages.models.ContactItemModel

sealed class ContactsEvent {
    object InitialEvent : ContactsEvent()

    data class LoadDataEvent(val contactModel: ContactItemModel) : ContactsEvent()

    object RetryEvent : ContactsEvent()

    data class SelectAddressEvent(val address: String) : ContactsEvent()
}
