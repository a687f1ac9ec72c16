package ui.messages.contacts

/**
 * What each contact import event comes to, before ContactImportViewModel reduces it into the view
 * state: a back press, the contact's addresses loaded, an address selected, or the answer to
 * "next" (whether the current selection is complete).
 */
sealed class ContactImportResult {
    object BackPressResult : ContactImportResult()

    data class CollectionUiEvent(
        val firstName: String?,
        val lastName: String?,
        val availablePhoneNumbers: List<ContactsRepository.LabeledAddressImport>?,
        val availableEmailAddresses: List<ContactsRepository.LabeledAddressImport>?,
    ) : ContactImportResult()

    data class DataFieldsUiEvent(val address: String) : ContactImportResult()

    data class CurrentActivityUiEvent(val valid: Boolean) : ContactImportResult()
}
