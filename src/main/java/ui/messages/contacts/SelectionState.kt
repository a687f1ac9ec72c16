/*
 * Immutable state for choosing one phone number and one email address to import, spread over a
 * Phone page and an Email page. A page only matters when its list has more than one entry. Every
 * change returns a copy, and the copy's constructor recomputes the multiple-entry flags.
 */
package ui.messages.contacts

data class SelectionState(
    val page: ImportPage = ImportPage.Phone,
    val availablePhoneNumbers: List<ContactsRepository.LabeledAddressImport>? = null,
    val selectedPhoneNumber: String? = availablePhoneNumbers?.firstOrNull()?.value,
    val availableEmailAddresses: List<ContactsRepository.LabeledAddressImport>? = null,
    val selectedEmail: String? = availableEmailAddresses?.firstOrNull()?.value,
) {
    private val hasMultiplePhones = availablePhoneNumbers.orEmpty().size > 1
    private val hasMultipleEmails = availableEmailAddresses.orEmpty().size > 1

    /**
     * With several emails, the state is valid only on the Email page: two phones and two emails on
     * the Phone page is invalid until the page switches. Lists that are missing or have one entry
     * never make the state invalid.
     */
    fun isValid(): Boolean {

        if (hasMultiplePhones) {
            val phone = selectedPhoneNumber
            if (phone.isNullOrBlank()) return false
        }

        if (hasMultipleEmails) {
            val email = selectedEmail
            val isCurrentPageEmail = page == ImportPage.Email
            if (email.isNullOrBlank() || !isCurrentPageEmail) {
                return false
            }
        }

        return true

    }
    fun canSwitchToPhone(): Boolean = page != ImportPage.Phone && hasMultiplePhones
    /**
     * Going forward moves Phone to Email only when there are several emails, going back moves
     * Email to Phone only when there are several phones, and otherwise the page stays. An unset
     * selection is filled with its first entry only if the resulting page is its own.
     */
    fun switchPage(next: Boolean): SelectionState {
        var nextPage = page

        if (next) {
            if (nextPage == ImportPage.Phone && hasMultipleEmails) {
                nextPage = ImportPage.Email
            }
        } else {
            if (nextPage == ImportPage.Email && hasMultiplePhones) {
                nextPage = ImportPage.Phone
            }
        }

        val selectedPhone = selectedPhoneNumber
            ?: availablePhoneNumbers?.firstOrNull()?.value.takeIf { nextPage == ImportPage.Phone }

        val selectedEmail = selectedEmail
            ?: availableEmailAddresses?.firstOrNull()?.value.takeIf { nextPage == ImportPage.Email }

        return copy(
            page = nextPage,
            selectedPhoneNumber = selectedPhone,
            selectedEmail = selectedEmail,
        )
    }
    fun selectAddress(selectedAddress: String): SelectionState {
        // The when has no else branch, so adding an ImportPage case requires a new branch here.
        return when (page) {
            ImportPage.Phone -> {
                copy(
                    selectedPhoneNumber = selectedAddress
                )
            }

            ImportPage.Email -> {
                copy(
                    selectedEmail = selectedAddress
                )
            }
        }
    }
}
