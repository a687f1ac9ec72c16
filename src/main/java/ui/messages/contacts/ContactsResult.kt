/*
 * Sealed set of results a contacts flow can produce: loaded names and address lists, an empty
 * result, a done flag, or one selected address.
 */
package ui.messages.contacts

sealed class ContactsResult {
    data class LoadDataResult(
        val firstName: String?,
        val lastName: String?,
        val availablePhoneNumbers: List<String>?,
        val availableEmails: List<String>?
    ) : ContactsResult()
    object Empty: ContactsResult()
    data class NextResult(val done: Boolean) : ContactsResult()
    data class SelectAddressResult(val selectedAddress: String) : ContactsResult()
}
