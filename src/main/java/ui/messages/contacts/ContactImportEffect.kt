package ui.messages.contacts

/** A one-off effect of the contact import screen: the contact to open in the details screen. */
sealed class ContactImportEffect {
    data class ContactAddedEffect(val contact: ui.messages.models.ContactItemModel) : ContactImportEffect()
}
