package ui.messages.contacts

/** The page of a contact import: its phone numbers or its e-mail addresses. */
enum class ImportPage {
    Phone,
    Email,
}
